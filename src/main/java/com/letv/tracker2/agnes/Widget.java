/*
 * Describes a named control of an app and builds a WidgetRequest for it. The name is kept as the
 * widget id and the creation time as the timestamp. createEvent hands the same app id, run id,
 * version and name to a new Event, so the widget's events share its identity. bldMsg adds the
 * session id, the hardware type and the app_version and app_run_id properties.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.EventType;

/**
 * A control of an app (a button, a list item); its events carry its id as widget id.
 */
public final class Widget {
    private static final String TAG = "AgnesTracker_Widget";
    private String id;
    private long timestamp;
    private String appId;
    private String appRunId;
    private Version appVer;

    Widget(String appId, String appRunId, Version appVer, String name) {
        this.appId = appId;
        this.appRunId = appRunId;
        this.appVer = appVer;
        // The given name, not a generated value, is the id, so two widgets made with the same name
        // share a widget id.
        this.id = name;
        this.timestamp = System.currentTimeMillis();
    }

    public Event createEvent(EventType type) {
        return new Event(appId, appRunId, appVer, id, type);
    }

    /**
     * Null when building fails.
     */
    public WidgetRequest bldMsg() {
        try {
            WidgetRequest.Builder builder = WidgetRequest.newBuilder();
            builder.setTimestamp(timestamp);
            builder.setWidgetId(id);
            builder.setAppId(appId);
            builder.setSessionId(RequestBuilder.getSessionId());
            builder.setHardwareType(Agnes.getInstance().getHardwareType());
            // The version property is skipped when the Version lacks its required fields; the run
            // id is still added.
            if (appVer.hasRequiredFields()) {
                builder.addProperty(Property.newBuilder().setKey("app_version").setValue(appVer.toString()));
            }
            builder.addProperty(Property.newBuilder().setKey("app_run_id").setValue(appRunId));
            return builder.build();
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to build widget request", e);
            return null;
        }
    }
}
