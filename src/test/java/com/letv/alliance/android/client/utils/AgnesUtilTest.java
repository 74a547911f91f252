/*
 * Checks the app's analytics tracker end to end against the stub server: the startup registration,
 * page start and end and click events from a real screen, clicks kept in a cache folder while the
 * collector is unreachable and sent later, the served config applied to the tracker, and an error
 * report when phone info is denied. The server keeps each binary message as a typed frame whose
 * payload is parsed back with the protobuf request classes, while JSON traffic lands in arrays of
 * its state. Both tracker classes hold a static instance of their own type, so it is cleared by
 * reflection before and after each test. waitFor polls a condition for up to 20 seconds while
 * idling the main looper.
 */
package com.letv.alliance.android.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.license.UnionLicenseActivity;
import com.letv.lemall.lecube.BuildConfig;
import com.letv.lemall.lecube.R;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker2.agnes.Agnes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The app's analytics: its start, a screen's page and click reports, the config query and the
 * error report, against the stand-in's collector.
 */
@RunWith(RobolectricTestRunner.class)
public class AgnesUtilTest {
    /**
     * Frame type tags the server gives app requests and event requests; they must match its
     * framing.
     */
    private static final int APP = 4;
    private static final int EVENT = 5;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Servers.reset();
        app = RuntimeEnvironment.getApplication();
        // A device reports background data as on (Robolectric's default is off).
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        // Cleared before the test as well, since a tracker from an earlier test class in the same
        // process may still be set.
        forgetTracker();
    }

    /** The tracker is a process singleton: each test starts it anew on its own application. */
    @After
    public void forgetTracker() throws Exception {
        for (Class<?> c : new Class<?>[]{AgnesUtil.class, Agnes.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only a field of the class's own type is cleared; set(null, null) writes it as a
                // static field.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The tracker's start, as UnionApp.onCreate runs it. */
    private AgnesUtil startTracker() {
        // getInstance before initApp, in this order; the version given here is what the app start
        // frame carries.
        AgnesUtil agnes = AgnesUtil.getInstance(app);
        agnes.initApp(BuildConfig.VERSION_NAME);
        return agnes;
    }

    @Test
    public void licenceScreenReportsItsPageAndTheAgreeTap() throws Exception {
        startTracker();
        // The licence comes after sign-in: seller 10001 is signed in.
        UnionApp.getInstance().setLogin(new Gson().fromJson("{\"COOKIE_USER_ID\":\"10001\"}", Login.class));
        // As UnionLicenseActivity.start opens it: no bind or register request.
        ActivityController<UnionLicenseActivity> screen = Robolectric.buildActivity(UnionLicenseActivity.class).setup();
        // The page start on resume, this click, and the pause that ends the page make the three
        // events read below, in that order.
        screen.get().findViewById(R.id.btn_union_license_agree).performClick();
        screen.pause();
        // Indexes 0 to 2 follow arrival order, as waitForEvents returns every event frame
        // received.
        List<EventRequest> events = waitForEvents(3);
        assertEquals("acStart", events.get(0).getEventId());
        assertEquals("A3", props(events.get(0)).get("pageId"));
        assertEquals("click", events.get(1).getEventId());
        assertEquals("A3-1", events.get(1).getWidgetId());
        assertEquals("Lemofang-Android", events.get(1).getAppId());
        assertEquals(BuildConfig.VERSION_NAME, props(events.get(1)).get("app_version"));
        assertEquals("10001", props(events.get(1)).get("uid"));
        assertTrue(props(events.get(1)).containsKey("send_time"));
        assertEquals("acEnd", events.get(2).getEventId());
        // The app's start: registered with its version, run and ready.
        AppRequest start = null;
        // If several app frames arrived, the last one is kept.
        for (StubServer.Frame f : server.frames()) {
            if (f.type == APP) {
                start = AppRequest.parseFrom(f.payload);
            }
        }
        assertEquals("Lemofang-Android", start.getAppId());
        assertEquals(BuildConfig.VERSION_NAME, start.getVersion().getVersion());
        assertEquals("run", start.getAct(0).getAction());
        assertEquals("ready", start.getAct(1).getAction());
    }

    @Test
    public void withTheCollectorDownAClickIsKeptAndSentWithTheNext() throws Exception {
        AgnesUtil agnes = startTracker();
        // Events that could not be sent are written here, with names the test expects to start
        // with "Event_".
        File unsent = new File(app.getCacheDir(), "unsent");
        String host = System.getProperty("lecube.host");
        // Nothing listens on port 1 of the loopback address, so the send fails and the click is
        // kept on disk; the finally block restores the host so the next click reaches the server.
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        try {
            agnes.reportWidgetClick("A7-3-1");
            waitFor(() -> hasFile(unsent, "Event_"));
        } finally {
            System.setProperty("lecube.host", host);
        }
        // The test expects this send to carry the kept click along with it.
        agnes.reportWidgetClick("A7-3-2");
        // A processor thread of an earlier test may still flush the same folder, so wait for
        // both ids rather than for a count of frames.
        final List<String> sent = new ArrayList<>();
        waitFor(() -> {
            sent.clear();
            for (EventRequest e : waitForEvents(1)) {
                sent.add(e.getWidgetId());
            }
            return sent.containsAll(Arrays.asList("A7-3-1", "A7-3-2"));
        });
        // The folder empties once the kept event has been delivered.
        waitFor(() -> unsent.list().length == 0);
    }

    @Test
    public void configQueryAppliesTheServedQueues() throws Exception {
        synchronized (server) {
            // Set before the tracker starts so the config it fetches at start already carries the
            // count of 7, which the test expects to become the high queue number.
            server.state().getAsJsonObject("agnesConfig").getAsJsonObject("queues")
                    .getAsJsonObject("count").addProperty("a", 7);
        }
        startTracker();
        waitFor(() -> Agnes.getInstance().getConfig().getHighQueueNum() == 7);
        synchronized (server) {
            // One start sends exactly one config query.
            assertEquals(1, server.state().getAsJsonArray("configQueries").size());
        }
    }

    @Test
    public void phoneInfoDeniedSendsAnErrorReportAndStillQueriesConfig() throws Exception {
        // Denying READ_PHONE_STATE makes the phone info step fail at start; the tracker should
        // report InitEnvironmentFailed and still go on to query config.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        startTracker();
        waitFor(() -> {
            synchronized (server) {
                return server.state().getAsJsonArray("errorReports").size() == 1
                        && server.state().getAsJsonArray("configQueries").size() == 1;
            }
        });
        JsonObject report;
        synchronized (server) {
            report = server.state().getAsJsonArray("errorReports").get(0).getAsJsonObject();
        }
        assertEquals("InitEnvironmentFailed", report.get("type").getAsString());
        assertTrue(report.get("msg").getAsString().contains("[getPhoneInfo ERR]"));
    }

    private static boolean hasFile(File dir, String prefix) {
        String[] names = dir.list();
        // File.list returns null when the folder is missing or unreadable; that counts as no
        // match.
        for (String n : names == null ? new String[0] : names) {
            if (n.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private List<EventRequest> waitForEvents(final int n) throws Exception {
        // At least n, not exactly n: frames that came later are returned too, all in arrival
        // order.
        waitFor(() -> server.frameCount(EVENT) >= n);
        List<EventRequest> events = new ArrayList<>();
        for (StubServer.Frame f : server.frames()) {
            if (f.type == EVENT) {
                events.add(EventRequest.parseFrom(f.payload));
            }
        }
        return events;
    }

    private static Map<String, String> props(EventRequest e) {
        Map<String, String> m = new HashMap<>();
        for (Property p : e.getPropertyList()) {
            m.put(p.getKey(), p.getValue());
        }
        return m;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20-second deadline; each round runs pending main-looper tasks so callbacks posted by
        // tracker threads can go ahead, then sleeps 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
