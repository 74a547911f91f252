/*
 * Runs the update check that the main screen starts on launch against the stub server's "upgrade"
 * state. start() writes the latest and minimum version codes, opens the main screen after sign-in,
 * waits for the upgrade manager to report checked, then advances the main looper so the prompt can
 * show. Tests read the prompt's views, press its buttons, and inspect the server's recorded checks
 * and APK download ranges. A minimum at or below the app's version gives an optional prompt with a
 * later button; a minimum above it gives a forced prompt whose button exits.
 */
package com.letv.alliance.android.client.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.main.MainActivity;
import com.letv.alliance.android.client.main.MainActivityTest;
import com.letv.lemall.lecube.R;
import com.letv.loginsdk.activity.LetvLoginActivityTest;
import com.letv.sdk.upgrade.download.DownloadRecord;
import com.letv.sdk.upgrade.download.DownloadStatus;
import com.letv.sdk.upgrade.upgrade.UpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The update check each start of the main screen runs, against the stand-in whose latest version
 * is 110 and oldest still allowed 90; the app is version 100.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateStartUpTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Servers.reset();
    }

    private void start(int latest, int oldestAllowed, boolean phoneState) throws Exception {
        // Written before the screen opens so the first check already sees these values.
        JsonObject upgrade = server.state().getAsJsonObject("upgrade");
        upgrade.addProperty("versionCode", latest);
        upgrade.addProperty("minVersionCode", oldestAllowed);
        main = MainActivityTest.startAfterSignIn(phoneState);
        awaitState(UpgradeManager.STATE_CHECKED);
        // Runs main-looper tasks due within the next second, so whatever is posted after the check
        // has run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void awaitState(final int state) throws Exception {
        LetvLoginActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return UpgradeManager.getInstance().getState() == state;
            }
        });
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void updateNow() {
        ListView buttons = (ListView) main.findViewById(R.id.lv_alert_buttons);
        // Position 0 must be the update-now row before it is clicked with a freshly built row
        // view.
        assertEquals(main.getString(R.string.updatenow), ((TextView) buttons.getAdapter().getView(0, null, buttons)).getText().toString());
        buttons.performItemClick(buttons.getAdapter().getView(0, null, buttons), 0, 0);
    }

    private JsonObject lastCheck() {
        JsonArray checks = server.state().getAsJsonArray("upgradeChecks");
        // The newest check is the last entry in "upgradeChecks".
        return checks.get(checks.size() - 1).getAsJsonObject();
    }

    private static File apk() {
        // The fixed external storage path the download writes to and the resume test pre-fills.
        return new File(Environment.getExternalStorageDirectory(), "leapk/apk/LeCube.apk");
    }

    @Test
    public void latestVersionShowsNothing() throws Exception {
        // Latest equal to the app's 100: the check sends 100, no prompt is laid out and no
        // download error toast appears.
        start(100, 90, true);
        assertEquals("100", lastCheck().get("versionCode").getAsString());
        assertNull(main.findViewById(R.id.tvAlertMsg));
        assertFalse(ShadowToast.showedToast(main.getString(R.string.downloaderror)));
    }

    @Test
    public void optionalUpdateOffersLaterAndUpdateNow() throws Exception {
        // 110 is newer than 100 and the minimum 90 is below it, so the update is optional and
        // offers the delay button.
        start(110, 90, true);
        assertEquals("1. Faster home page.\n\n2. Coupons can be shared as QR codes.", text(R.id.tvAlertMsg).trim());
        assertEquals(main.getString(R.string.delay), text(R.id.tvAlertCancel));
        main.findViewById(R.id.tvAlertCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // After the delay button the prompt is gone and the main screen keeps running.
        assertNull(main.findViewById(R.id.tvAlertMsg));
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateOffersExitThatFinishes() throws Exception {
        // Minimum 105 is above 100, so the cancel button becomes exit and finishes the screen.
        start(110, 105, true);
        assertEquals(main.getString(R.string.exit), text(R.id.tvAlertCancel));
        main.findViewById(R.id.tvAlertCancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateNowDownloadsTheApkThenFailsItsBlankVerification() throws Exception {
        start(110, 105, true);
        updateNow();
        awaitState(UpgradeManager.STATE_DOWNLOAD_FAILED);
        // A range of "bytes=0-" asks for the whole file from its first byte, and only one download
        // request was made.
        assertEquals("[\"bytes=0-\"]", server.state().getAsJsonArray("apkDownloads").toString());
        // MD5Util's digest is blank (hidden strings): error 9, the APK is deleted, nothing installs.
        assertFalse(apk().exists());
        // The forced prompt stays; the download is taken for still going.
        updateNow();
        assertEquals(main.getString(R.string.updategoing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateNowResumesABrokenDownloadFromItsRecord() throws Exception {
        start(110, 90, true);
        apk().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk());
        // Forty zero bytes stand for a partly downloaded file.
        out.write(new byte[40]);
        out.close();
        DownloadRecord record = new DownloadRecord();
        record.setId(UpgradeManager.DUMMY_ID);
        record.setVersionName("1.1.0");
        record.setState(DownloadStatus.IN_PROGRESS.name());
        record.setLocalPath(apk().getPath());
        RuntimeEnvironment.getApplication().getSharedPreferences("download_record", Context.MODE_PRIVATE)
                .edit().putString(UpgradeManager.DUMMY_ID, JSON.toJSONString(record)).commit();
        updateNow();
        awaitState(UpgradeManager.STATE_DOWNLOAD_FAILED);
        // With 40 bytes on disk and a matching record, the download resumes from byte 40 instead
        // of 0.
        assertEquals("[\"bytes=40-\"]", server.state().getAsJsonArray("apkDownloads").toString());
    }

    @Test
    public void refusedPhoneStateStillChecksWithoutADeviceId() throws Exception {
        start(110, 90, false);
        // Without the phone state permission the check still goes out, with an empty device id,
        // and the optional prompt still shows.
        assertEquals("", lastCheck().get("devId").getAsString());
        assertEquals(main.getString(R.string.delay), text(R.id.tvAlertCancel));
    }
}
