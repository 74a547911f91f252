package com.letv.alliance.android.client.mine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.alliance.android.client.UnionApp;

import org.robolectric.shadows.ShadowDialog;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Session;

/** What the pay info and campus tests share: a signed-in seller, waiting, finding views. */
public final class MineScreens {
    private MineScreens() {
    }

    /** Signs the seller in and keeps the login and the seller account in UnionApp. */
    public static void signIn(String token) throws Exception {
        Session.signIn(token);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views of the given type in the tree, in drawing order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The wheels of the picker on screen, left to right. */
    public static List<WheelView> wheels() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class);
    }

    /** The latest dialog's view that shows the text (a picker's submit, an action sheet's item). */
    public static View dialogView(String label) {
        for (TextView view : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class))
            if (label.contentEquals(view.getText())) return view;
        throw new AssertionError("no view shows " + label);
    }
}
