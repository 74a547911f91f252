/*
 * Checks MainActivity as it is reached in the app: startAfterSignIn stores an approved seller's
 * token, lets LoginActivity choose the next screen and builds MainActivity from that exact intent.
 * The configured screen qualifiers fix the size and density that the height test relies on. The
 * RealTabHost shadows are installed so that tab clicks drive the tab host and the fragments really
 * switch. Tests then inspect the fragment in the main container, the tab bar's layout and the
 * back-press handling.
 */
package com.letv.alliance.android.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.letv.alliance.android.client.home.HomeFragment;
import com.letv.alliance.android.client.login.LoginActivity;
import com.letv.alliance.android.client.message.MessageFragment;
import com.letv.alliance.android.client.mine.MineFragment;
import com.letv.alliance.android.client.profit.ProfitFragment;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.lemall.lecube.R;
import com.letv.loginsdk.activity.LetvLoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import testsupport.RealTabHost;
import testsupport.Servers;

/** The main screen as the start flow opens it after sign-in: its four tabs and the way out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears the server state; startAfterSignIn writes the stored token itself.
        Servers.reset();
    }

    /**
     * The start with the stored token of an approved seller (granted the phone state or not), as
     * after a sign-in; the screen the start flow opens, running.
     */
    public static MainActivity startAfterSignIn(boolean phoneState) throws Exception {
        // Granted first so the start screen proceeds; when phoneState is false it is withdrawn
        // only after the hand-off to the main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // tk-10001 is the approved seller's token, so the start screen skips sign-in.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).putString("user_bean", "tk-10001");
        final LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        LetvLoginActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(start).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // Fails early if the token did not lead to the main screen.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        if (!phoneState) {
            // Both the app permission and the TelephonyManager shadow's flag are turned off, so
            // the main screen finds the phone state unreadable through either check.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) start.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        }
        // Built from the start screen's own intent, so MainActivity receives its extras.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        // Runs pending fragment transactions first, so the container holds the fragment the last
        // tab click asked for.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.vg_main_container);
    }

    @Test
    public void opensOnHomeAndATapOnEachTabOpensItsFragment() throws Exception {
        MainActivity main = startAfterSignIn(true);
        assertTrue(shown(main) instanceof HomeFragment);
        TabWidget bar = main.mTabHost.getTabWidget();
        String[] titles = main.getResources().getStringArray(R.array.home_tabs);
        // Exactly four tabs, matched in order to the titles in home_tabs and to the fragment
        // classes below.
        assertEquals(4, bar.getTabCount());
        Class<?>[] tabs = {HomeFragment.class, ProfitFragment.class, MessageFragment.class, MineFragment.class};
        // Walks from the last tab to the first, so the first click (index 3) leaves the Home
        // fragment shown at start and every click changes the fragment.
        for (int i = tabs.length - 1; i >= 0; i--) {
            TextView tab = (TextView) bar.getChildTabViewAt(i);
            assertEquals(titles[i], tab.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab has an icon above
            // its title.
            assertTrue(tab.getCompoundDrawables()[1] != null);
            tab.performClick();
            assertEquals(tabs[i], shown(main).getClass());
            assertTrue(shown(main).isVisible());
            assertTrue(tab.isSelected());
            // (i + 1) % 4 is the tab clicked just before; for example, i = 0 checks tab 1 and i =
            // 3 checks tab 0, so the selection moved rather than being added.
            assertFalse(bar.getChildTabViewAt((i + 1) % tabs.length).isSelected());
        }
    }

    @Test
    public void theShownTabFillsTheScreenAboveTheTabBar() throws Exception {
        MainActivity main = startAfterSignIn(true);
        // Runs pending layout passes so the views have measured heights.
        shadowOf(Looper.getMainLooper()).idle();
        View content = shown(main).getView();
        View bar = main.mTabHost.getTabWidget();
        assertTrue(content.getHeight() > 0);
        // The tab bar is 56 dp; at xhdpi the density is 2.0, which gives 112 px.
        assertEquals(Math.round(56 * main.getResources().getDisplayMetrics().density), bar.getHeight());
        // Content and bar together fill the tab host's full height, with no gap and no overlap.
        assertEquals(main.mTabHost.getHeight(), content.getHeight() + bar.getHeight());
    }

    @Test
    public void backWarnsOnceAndQuitsOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = startAfterSignIn(true);
        // The first press only shows the back_quit toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2 s the first press is forgotten: the next one warns again.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        // Reset so the second warning is recorded as a new toast, not the first one still held.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A press right after the warning, well within two seconds, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
