/*
 * Tests of the settings screen for seller 10001, built from an explicit intent after the stub is
 * reset, phone state permission granted and the seller signed in. They check the version text, the
 * about page opening in WebActivity with the server's title and content, and the about row
 * becoming clickable again after a failed load. They also check the update check, which answers
 * through an alert whose buttons are tapped via its ListView, against an upgrade versionCode equal
 * to or above 100, and that logout leads to the login screen and clears the stored login.
 */
package com.letv.alliance.android.client.mine.settings;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static com.letv.alliance.android.client.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.login.LoginActivity;
import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.alliance.android.client.mine.settings.feedback.ActivityFeedBack;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

/** The settings screen as the mine tab's settings button opens it, for seller 10001 on version 100. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    private StubServer server;
    /**
     * Rebuilt in setUp for each test, so started activities and alerts never carry over between
     * tests.
     */
    private ActivitySettings settings;

    @Before
    public void setUp() throws Exception {
        server = Servers.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MineScreens.signIn("tk-10001");
        settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySettings.class)).setup().get();
    }

    /**
     * Polls because the screen starts some activities only after an asynchronous load; the
     * assignment inside the lambda keeps the intent, since each call to getNextStartedActivity
     * consumes it.
     */
    private Intent started() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void versionAboutPageAndFeedback() throws Exception {
        assertEquals("1.0.0", text(settings, R.id.mine_setting_version));
        settings.findViewById(R.id.mine_setting_about).performClick();
        Intent about = started();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("About", about.getStringExtra("title"));
        assertEquals("<p>The seller app of the shop.</p>", about.getStringExtra("content"));
        // The row is clickable again once the page has opened.
        assertTrue(settings.findViewById(R.id.mine_setting_about).isClickable());

        settings.findViewById(R.id.mine_settins_feedback_rl).performClick();
        assertEquals(ActivityFeedBack.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aboutRowComesBackAfterAFailedLoad() throws Exception {
        String host = System.getProperty("lecube.host");
        // Port 1 on localhost refuses connections, so the about load fails.
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        try {
            settings.findViewById(R.id.mine_setting_about).performClick();
            // The row becoming clickable again is the sign that the failure was handled.
            await(() -> settings.findViewById(R.id.mine_setting_about).isClickable());
        } finally {
            // Restored in finally so later requests reach the stub server again.
            System.setProperty("lecube.host", host);
        }
        // After a failed load no page may have been started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    private String alertMessage() throws Exception {
        // The alert view exists only once the update check has answered.
        await(() -> settings.findViewById(R.id.tvAlertMsg) != null);
        return text(settings, R.id.tvAlertMsg);
    }

    private void tapAlertButton(int index) {
        ListView buttons = (ListView) settings.findViewById(R.id.lv_alert_buttons);
        buttons.performItemClick(buttons.getAdapter().getView(index, null, buttons), index, index);
        // The tap is handled through the looper, so it is idled for a second before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewVersion() throws Exception {
        JsonObject upgrade;
        synchronized (server) {
            // The reference is kept so the same object can be changed again below, again under the
            // lock.
            upgrade = server.state().getAsJsonObject("upgrade");
            // A versionCode of 100, equal to the installed version, must get the up-to-date
            // message.
            upgrade.addProperty("versionCode", 100);
        }
        settings.findViewById(R.id.mine_setting_versionUpdate_rl).performClick();
        assertEquals(settings.getString(R.string.version_latest), alertMessage());
        tapAlertButton(0);

        synchronized (server) {
            // 110 is above 100, so the alert offers the new version with its notes.
            upgrade.addProperty("versionCode", 110);
        }
        settings.findViewById(R.id.mine_setting_versionUpdate_rl).performClick();
        assertTrue(alertMessage().contains("Faster home page"));
        tapAlertButton(0);
        // The download runs; a second tap is turned away.
        settings.findViewById(R.id.mine_setting_versionUpdate_rl).performClick();
        // A second tap while the download is running gets the update_back toast instead of another
        // check.
        assertEquals(settings.getString(R.string.update_back), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutGoesBackToTheLoginScreen() throws Exception {
        settings.findViewById(R.id.settins_logout).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // The stored unionLogin entry is gone after logout.
        assertNull(Preferences.getInstance(settings).getString("unionLogin", null));
    }
}
