/*
 * Checks MineFragment's header and rows against the stub server: a test signs in through
 * MineScreens with a token, then adds the fragment to a bare FragmentActivity. Each test resets
 * the server and keeps it in server, which state() reads under the server lock to find one
 * account's record. Rows that depend on the loaded account are tapped repeatedly until a screen
 * starts; rows that open after a page loads are tapped once and waited on. The resume test edits
 * server state and checks that the row then opens a different screen.
 */
package com.letv.alliance.android.client.mine;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.mine.act.MineActActivity;
import com.letv.alliance.android.client.mine.campusapply.ActivityCampusInfo;
import com.letv.alliance.android.client.mine.campusapply.edit.ActivityCampusAplayEdit;
import com.letv.alliance.android.client.mine.payinfo.ActivityMinePayInfo;
import com.letv.alliance.android.client.mine.payinfo.edit.ActivityMinePayInfoEdit;
import com.letv.alliance.android.client.mine.settings.ActivitySettings;
import com.letv.alliance.android.client.mine.updatephonenumber.ActivityMineUnbindPhone;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The mine tab in a plain FragmentActivity, added as the main screen's tab host adds it (the main
 * screen is not built yet).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Set inside each test from Servers.reset; state() needs it to be set first.
     */
    private StubServer server;
    private ActivityController<FragmentActivity> host;

    private FragmentActivity open(String token) throws Exception {
        // Signs in before the host is built, so the fragment is created with a signed-in session.
        MineScreens.signIn(token);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return host.get();
    }

    private JsonObject state(String list, String uid) {
        synchronized (server) {
            // "union" is an object keyed by user id; other lists are arrays searched for an entry
            // whose uid matches, and the method returns null when none matches.
            if ("union".equals(list)) return server.state().getAsJsonObject("union").getAsJsonObject(uid);
            for (com.google.gson.JsonElement e : server.state().getAsJsonArray(list))
                if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) return e.getAsJsonObject();
            return null;
        }
    }

    /** Taps the row until it opens a screen (rows that need the account wait for its load). */
    private Intent tap(FragmentActivity tab, int row) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> {
            // Clicks on every poll, since a click made before the account has loaded opens
            // nothing; the first started screen ends the wait.
            tab.findViewById(row).performClick();
            return (next[0] = shadowOf(tab).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Taps the row once and waits for the screen it opens when its page has loaded. */
    private Intent tapOnce(FragmentActivity tab, int row) throws Exception {
        tab.findViewById(row).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(tab).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsTheUserIdAndAvatar() throws Exception {
        server = Servers.reset();
        synchronized (server) {
            // Set on the accounts record before sign-in, so the sign-in answer carries the picture
            // URL.
            state("accounts", "10001").addProperty("picture", "http://stubserver/captcha.png");
        }
        FragmentActivity tab = open("tk-10001");
        // The header shows the user id with an "ID:" prefix.
        assertEquals("ID:10001", MineScreens.text(tab, R.id.mine_info_tv));
        assertEquals(tab.getString(R.string.mine), MineScreens.text(tab, R.id.tv_titlebar_title));
        // The avatar named in the sign-in answer is fetched from the stand-in and drawn.
        await(() -> ((ImageView) tab.findViewById(R.id.mine_img)).getDrawable() != null);
        synchronized (server) {
            // The server's captchas record has one entry once the image is drawn, so the picture
            // was fetched once.
            assertEquals(1, server.state().getAsJsonObject("captchas").size());
        }
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        server = Servers.reset();
        FragmentActivity tab = open("tk-10001");
        // Each tap's intent is taken off the queue, so the next tap waits for its own.
        assertEquals(ActivitySettings.class.getName(), screen(tap(tab, R.id.tv_titlebar_right)));
        assertEquals(ActivityMineUnbindPhone.class.getName(), screen(tap(tab, R.id.mine_phone_rl)));
        Intent coupons = tap(tab, R.id.mine_coupon_rl);
        assertEquals(MineActActivity.class.getName(), screen(coupons));
        // Coupons and codes share MineActActivity and differ in the coupon_or_lecode extra, true
        // or false; each default is the opposite, so a missing extra fails.
        assertTrue(coupons.getBooleanExtra("coupon_or_lecode", false));
        assertFalse(tap(tab, R.id.mine_lecode_rl).getBooleanExtra("coupon_or_lecode", true));
        // Seller 10001 has filled in the campus and the pay info: both open read-only.
        assertEquals(ActivityCampusInfo.class.getName(), screen(tap(tab, R.id.mine_aplay_rl)));
        assertEquals(ActivityMinePayInfo.class.getName(), screen(tap(tab, R.id.mine_pay_rl)));

        // Questions and skills open WebActivity with a title and, for skills, the HTML content
        // from the server.
        Intent questions = tapOnce(tab, R.id.mine_question_rl);
        assertEquals(WebActivity.class.getName(), screen(questions));
        assertEquals("Questions", questions.getStringExtra("title"));
        Intent skills = tapOnce(tab, R.id.mine_skills_rl);
        assertEquals("Sharing skills", skills.getStringExtra("title"));
        assertEquals("<p>Share codes where your friends shop.</p>", skills.getStringExtra("content"));
    }

    @Test
    public void theAccountIsLoadedAgainOnResume() throws Exception {
        server = Servers.reset();
        // Seller 10003 has neither pay nor campus info, so both rows open their edit screens.
        FragmentActivity tab = open("tk-10003");
        Intent edit = tap(tab, R.id.mine_pay_rl);
        assertEquals(ActivityMinePayInfoEdit.class.getName(), screen(edit));
        // The edit screen receives the current pay info as a serializable extra.
        assertNotNull(edit.getSerializableExtra("payinfo"));
        assertEquals(ActivityCampusAplayEdit.class.getName(), screen(tap(tab, R.id.mine_aplay_rl)));

        // The pay info is saved elsewhere meanwhile; back on the tab the account is read again.
        synchronized (server) {
            // Filling both bank fields on the server is what this test expects to make the pay row
            // open the read-only screen.
            state("union", "10003").addProperty("bankAccountHolder", "Han Meimei");
            state("union", "10003").addProperty("bankAccount", "6222000033334444");
        }
        // Pausing and resuming the host runs the fragment's onResume, which must load the account
        // again.
        host.pause().resume();
        Intent[] next = new Intent[1];
        await(() -> {
            tab.findViewById(R.id.mine_pay_rl).performClick();
            next[0] = shadowOf(tab).getNextStartedActivity();
            // Edit-screen intents started before the reload completes are drained and ignored; the
            // wait ends only when the pay row opens ActivityMinePayInfo.
            return next[0] != null && screen(next[0]).equals(ActivityMinePayInfo.class.getName());
        });
    }
}
