/*
 * Exercises AlertView in its Alert and ActionSheet styles, plus AlertViewFouceUpdate, through
 * their on-screen views. Each dialog is shown with a listener that records the position passed to
 * onItemClick and a dismiss listener that records each dismissal. List buttons are clicked through
 * lv_alert_buttons and the cancel control through tvAlertCancel. After each click the main looper
 * is run for a second so delayed dismiss work completes before the assertions.
 */
package com.letv.alliance.android.client.widget.alertview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    private Activity activity;
    /**
     * Positions from onItemClick in arrival order, shared by all dialogs in a test.
     */
    private final List<Integer> chosen = new ArrayList<>();
    /**
     * One entry per onDismiss callback.
     */
    private final List<Object> dismissed = new ArrayList<>();
    private final OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            chosen.add(position);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the item view for index from the list's adapter and passes it to performItemClick,
     * then runs one second of main-looper time so work the click posts, such as dismissal, has
     * run.
     */
    private void clickButton(int index) {
        ListView buttons = (ListView) activity.findViewById(R.id.lv_alert_buttons);
        buttons.performItemClick(buttons.getAdapter().getView(index, null, buttons), index, index);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Attaches the dismiss recorder before show and idles afterwards, so the dialog's views are in
     * the activity before the test looks them up.
     */
    private AlertView show(AlertView alert) {
        alert.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                dismissed.add(o);
            }
        }).show();
        shadowOf(Looper.getMainLooper()).idle();
        return alert;
    }

    @Test
    public void alertShowsItsTextAndReportsTheChosenButton() {
        AlertView alert = show(new AlertView("Prompt", "Your account is under review", "Later",
                new String[]{"Log out"}, new String[]{"Help"}, activity, AlertView.Style.Alert, listener)
                .setCancelable(false));
        assertTrue(alert.isShowing());
        assertEquals("Your account is under review", ((TextView) activity.findViewById(R.id.tvAlertMsg)).getText().toString());

        // A tap beside a dialog that is not cancelable leaves it open.
        ((ViewGroup) activity.findViewById(R.id.alert_content_container).getParent()).performClick();
        assertTrue(alert.isShowing());

        // List item 1 reports position 1, closes the alert and fires one dismissal.
        clickButton(1);
        assertEquals(1, (int) chosen.get(0));
        assertFalse(alert.isShowing());
        assertEquals(1, dismissed.size());
        // The button list can no longer be found, so the dialog's views have been removed from the
        // activity.
        assertEquals(null, activity.findViewById(R.id.lv_alert_buttons));
    }

    @Test
    public void cancelReportsMinusOneAndTapBesideCloses() {
        AlertView sheet = show(new AlertView(null, null, "Cancel", null, new String[]{"Camera", "Album"},
                activity, AlertView.Style.ActionSheet, listener));
        // The cancel control reports position -1 rather than a list index.
        activity.findViewById(R.id.tvAlertCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(-1, (int) chosen.get(0));
        assertFalse(sheet.isShowing());

        // A second sheet, this time closed by a tap beside it. That path dismisses without calling
        // onItemClick, so chosen keeps its single entry.
        sheet = show(new AlertView(null, null, "Cancel", null, new String[]{"Camera"},
                activity, AlertView.Style.ActionSheet, listener));
        ((View) activity.findViewById(R.id.alert_content_container).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(sheet.isShowing());
        assertEquals(1, chosen.size());
    }

    @Test
    public void forcedUpdateStaysOpenUntilExit() {
        // With the final argument true, clicking list item 0 reports 0 but leaves the dialog open.
        // Only the cancel control closes it, reporting -1, hence the order [0, -1].
        AlertView update = show(new AlertViewFouceUpdate("Prompt", "New version", "Exit",
                new String[]{"Update now"}, null, activity, AlertView.Style.Alert, listener, true));
        clickButton(0);
        assertTrue(update.isShowing());
        activity.findViewById(R.id.tvAlertCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(update.isShowing());
        assertEquals("[0, -1]", chosen.toString());
    }
}
