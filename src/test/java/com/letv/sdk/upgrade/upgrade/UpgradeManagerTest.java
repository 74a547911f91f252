/*
 * Tests UpgradeManager against the test server through init with device parameters, a download
 * listener, version checks and APK downloads. The listener appends percentages to progress and
 * outcomes to errors, with 0 meaning success, so errors also signals that a download has ended.
 * check adds each callback to results and infos. waitUntil runs the main looper and sleeps until a
 * list grows, for up to 20 seconds. The download tests first leave a partial file and a record in
 * the download_record preferences, then check which byte range the server is asked for.
 */
package com.letv.sdk.upgrade.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.sdk.upgrade.download.DownloadRecord;
import com.letv.sdk.upgrade.download.DownloadStatus;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The upgrade jobs as the app calls them (init, listener, check, upgradeApp), against the stand-in
 * whose latest version is 110 and oldest still allowed 90.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    /**
     * The counts asserted on upgradeChecks and apkDownloads assume that Servers.reset gives each
     * test a server with empty recorded state.
     */
    private StubServer server;
    private UpgradeManager manager;
    /**
     * The lists are filled by the callbacks and read by waitUntil; each test gets fresh lists
     * because JUnit makes a new instance per test.
     */
    private final List<Integer> results = new ArrayList<>();
    private final List<UpgradeInfo> infos = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private File apk;

    @Before
    public void setUp() {
        server = Servers.reset();
        Context context = RuntimeEnvironment.getApplication();
        // The APK path is fixed, so every download test writes to and removes the same file.
        apk = new File(context.getExternalFilesDir(null), "LeCube.apk");
        manager = UpgradeManager.getInstance();
        // The last DeviceParameters argument reaches the server as devId, as the first test
        // checks.
        manager.init(context, new DeviceParameters("letv", "Phone", "Google_Play", "860000000000001"));
        manager.setDownloadListener(new UpgradeManager.DownloadListener() {
            public void onProgressChanged(String id, int percent) {
                progress.add(percent);
            }

            public void onDownloadSuccess(String id, UpgradeInfo info) {
                // Success is logged as code 0 so that waitForDownloadEnd returns on any outcome.
                errors.add(0);
            }

            public void onDownloadError(String id, int errorCode, UpgradeInfo info) {
                errors.add(errorCode);
            }

            public void onURLChanged(String id, String url) {
            }
        });
    }

    @Test
    public void checkTellsLatestOptionalOrForcedFromTheVersionSent() {
        // Sending 110, the latest, gives RESULT_CODE_1; 100, between 90 and 110, gives
        // RESULT_CODE_3; and 80, below 90, gives RESULT_CODE_2.
        assertEquals(UpgradeManager.RESULT_CODE_1, check("110"));
        assertEquals(UpgradeManager.RESULT_CODE_3, check("100"));
        // Index 1 of infos is the info from the second check, the one that sent 100.
        assertEquals("1.1.0", infos.get(1).getVersionName());
        assertTrue(infos.get(1).getDescription().contains("Faster home page"));
        assertEquals(UpgradeManager.RESULT_CODE_2, check("80"));

        JsonArray checks = server.state().getAsJsonArray("upgradeChecks");
        assertEquals(3, checks.size());
        // Index 2 is the last check, the one that sent 80, and it also carries the app name and
        // the device id.
        JsonObject sent = checks.get(2).getAsJsonObject();
        assertEquals("80", sent.get("versionCode").getAsString());
        assertEquals("letv_lemall_lecube_app", sent.get("terminalApplication").getAsString());
        assertEquals("860000000000001", sent.get("devId").getAsString());
    }

    @Test
    public void checkThatReachesNoServerGivesResult5() throws IOException {
        // Binding port 0 and then closing it yields a local port that nothing listens on, so the
        // check cannot connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("lecube.host", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            assertEquals(UpgradeManager.RESULT_CODE_5, check("100"));
        } finally {
            // Servers.start runs after the check whether or not the assert passed, because
            // lecube.host now points at the closed port.
            Servers.start();
        }
    }

    @Test
    public void downloadShowsProgressThenFailsTheBlankMd5Check() {
        // A check runs first so that the manager has an upgrade to download.
        check("100");
        manager.upgradeApp(apk.getPath());
        waitForDownloadEnd();

        // The last progress reported is 100, so the whole file arrived before the error was
        // raised.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // MD5Util's digest is blank (hidden strings), so no file passes: error 9, file and record gone.
        assertEquals(UpgradeManager.ERROR_CODE_9, (int) errors.get(0));
        assertFalse(apk.exists());
        assertFalse(manager.isPackageDownloaded());
        // The node list was followed: the APK came from the node, whole.
        assertEquals("[\"bytes=0-\"]", server.state().getAsJsonArray("apkDownloads").toString());
    }

    @Test
    public void downloadResumesFromTheRecordOfTheSameVersionOnly() throws IOException {
        check("100");
        // An IN_PROGRESS record for the same version 1.1.0 resumes from the file length, 40; a
        // PAUSED_BY_USER one resumes from the recorded 25 bytes; and a record for 1.0.0 makes the
        // download start at 0.
        String[][] cases = {
                // record left by a download that broke off, file length, range asked for
                {"1.1.0", DownloadStatus.IN_PROGRESS.name(), "40", "bytes=40-"},
                {"1.1.0", DownloadStatus.PAUSED_BY_USER.name(), "40", "bytes=25-"},
                {"1.0.0", DownloadStatus.IN_PROGRESS.name(), "40", "bytes=0-"},
        };
        // Each case overwrites the file and the record, and errors is cleared so that the wait
        // ends on this case's outcome.
        for (String[] c : cases) {
            leaveBrokenDownload(c[0], c[1], Integer.parseInt(c[2]));
            errors.clear();
            manager.upgradeApp(apk.getPath());
            waitForDownloadEnd();
            JsonArray ranges = server.state().getAsJsonArray("apkDownloads");
            // Only the last range the server logged belongs to this case.
            assertEquals(c[3], ranges.get(ranges.size() - 1).getAsString());
        }
    }

    /**
     * The size of results is taken before the call, so the value returned is the one this check
     * added.
     */
    private int check(String versionCode) {
        int before = results.size();
        manager.checkUpgrade2(UpgradeManager.createRequestEntity("letv_lemall_lecube_app", versionCode),
                new UpgradeManager.UpgradeRequestCallback() {
                    public void onUpgradeResult(int resultCode, UpgradeInfo info) {
                        results.add(resultCode);
                        infos.add(info);
                    }
                });
        waitUntil(results, before + 1);
        return results.get(before);
    }

    private void waitForDownloadEnd() {
        // Waits for a first entry only, which is why callers clear errors between downloads.
        waitUntil(errors, 1);
    }

    private void leaveBrokenDownload(String versionName, String state, int fileLength) throws IOException {
        // Writes fileLength zero bytes, so with 40 the file on disk is longer than the 25 bytes
        // the record claims.
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[fileLength]);
        out.close();
        DownloadRecord record = new DownloadRecord();
        // The record is stored under DUMMY_ID as fastjson JSON in the download_record preferences,
        // where upgradeApp is expected to find it.
        record.setId(UpgradeManager.DUMMY_ID);
        record.setVersionName(versionName);
        record.setState(state);
        record.setLocalPath(apk.getPath());
        record.setDownloadedSize(25);
        RuntimeEnvironment.getApplication().getSharedPreferences("download_record", Context.MODE_PRIVATE)
                .edit().putString(UpgradeManager.DUMMY_ID, JSON.toJSONString(record)).commit();
    }

    private static void waitUntil(List<?> list, int size) {
        // The 20-second limit is in real time; between checks, idle runs work posted to the main
        // looper so that callbacks queued there can fill the lists.
        long end = System.currentTimeMillis() + 20000;
        while (list.size() < size) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
