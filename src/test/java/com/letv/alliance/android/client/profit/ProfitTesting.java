package com.letv.alliance.android.client.profit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import java.util.concurrent.Callable;

import testsupport.Session;

/**
 * Shared steps of the profit tests: the sign-in as the app makes it, waiting for answers, taps.
 */
public final class ProfitTesting {
    private ProfitTesting() {
    }

    /** Signs in with the account token as LoginPresenter does: the login, then the union account. */
    public static void signIn(String token) throws Exception {
        Session.signIn(token);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            Thread.sleep(10);
        }
    }

    /** A finger's tap in the middle of the view: it clicks only what is clickable. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag down (a pull to refresh) or up (a pull for more) over a pull-to-refresh list. */
    public static void pull(View list, boolean down) {
        long t = SystemClock.uptimeMillis();
        float from = down ? 50 : 350, to = down ? 350 : 50;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
