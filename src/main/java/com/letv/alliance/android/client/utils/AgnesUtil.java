/*
 * Lazily created singleton that wraps the tracking SDK and reports click and page events. initApp
 * must run before reporting, because every report method does nothing while app is null. Each
 * event carries a uid property when a login exists, and the uid is "" if the cookie user id is
 * null.
 */
package com.letv.alliance.android.client.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.alliance.android.client.UnionApp;
import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.EventType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AgnesUtil {
    private static volatile AgnesUtil instance;

    /**
     * Uses double-checked locking on a volatile field. Only the first caller's context is kept,
     * and later contexts are ignored.
     */
    public static AgnesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AgnesUtil.class) {
                if (instance == null) {
                    instance = new AgnesUtil(context);
                }
            }
        }
        return instance;
    }

    private App app;
    private Agnes agnes;
    private Context context;


    protected AgnesUtil(Context context) {
        this.context = context;
        this.agnes = Agnes.getInstance();
        this.agnes.setContext(context);
    }

    /**
     * Logging is turned off on every call, but the app is set up only once. A later call with
     * another version does not change it.
     */
    public void initApp(String version) {
        agnes.getConfig().disableLog();
        if (app == null) {
            // Prefers the registered AppType constant and falls back to looking the app up by its
            // name string.
            if (AppType.isExsited("Lemofang-Android")) {
                app = agnes.getApp(AppType.valueOf("Lemofang-Android"));
            } else {
                app = agnes.getApp("Lemofang-Android");
            }

            app.getVersion().setVersion(version);
            app.run();
            app.ready();
            agnes.report(app);
        }
    }

    /**
     * Wraps one widget-to-action pair in a map so that reportEvent adds it as a single event
     * property.
     */
    private void reportClick(String widget, String eventAction) {
        HashMap<String, String> eventIdAndActionMap = new HashMap();
        eventIdAndActionMap.put(widget, eventAction);
        reportEvent(widget, eventIdAndActionMap);
    }

    /**
     * Every map entry becomes an event property on a click event for the widget. Nothing is sent
     * if app is null or the map is null or empty.
     */
    private void reportEvent(String evetId, HashMap<String, String> eventIdAndActionMap) {
        if (app != null && eventIdAndActionMap != null && !eventIdAndActionMap.isEmpty()) {
            Event event = app.createWidget(evetId).createEvent(EventType.Click);
            Iterator<Map.Entry<String, String>> iterator = eventIdAndActionMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> e = iterator.next();
                event.addProp(e.getKey(), e.getValue());
            }
            if (UnionApp.getInstance().getLogin() != null) {
                String uid = UnionApp.getInstance().getLogin().getCookieUserId();
                if (uid == null) {
                    uid = "";
                }
                event.addProp("uid", uid);
            }
            agnes.report(event);
        }
    }


    /**
     * Despite the name, this only sends a plain widget click, with no extra properties, through
     * reportWidgetClick.
     */
    public void reportEvent(String widget) {
        reportWidgetClick(widget);
    }

    public void reportWidgetClick(String widget) {
        if (this.app != null && !TextUtils.isEmpty(widget)) {
            Event event = this.app.createWidget(widget).createEvent(EventType.Click);
            if (UnionApp.getInstance().getLogin() != null) {
                String uid = UnionApp.getInstance().getLogin().getCookieUserId();
                if (uid == null) {
                    uid = "";
                }
                event.addProp("uid", uid);
            }
            this.agnes.report(event);

        }
    }

    /**
     * Start and end events get separate page_uuid values because the time is read on each call.
     * For example, pageId home at 1234 ms gives home-1234.
     */
    public void reportPage(boolean isStart, String pageId) {
        if (this.app != null) {
            Event event;

            if (isStart) {
                event = this.app.createEvent(EventType.acStart);
            } else {
                event = this.app.createEvent(EventType.acEnd);
            }

            String pageUuid = pageId + '-' + System.currentTimeMillis();

            event.addProp("pageId", pageId);
            event.addProp("page_uuid", pageUuid);
            if (UnionApp.getInstance().getLogin() != null) {
                String uid = UnionApp.getInstance().getLogin().getCookieUserId();
                if (uid == null) {
                    uid = "";
                }
                event.addProp("uid", uid);
            }
            agnes.report(event);
        }
    }
}
