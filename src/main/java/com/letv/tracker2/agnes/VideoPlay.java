/*
 * Holds one video play of an app and turns it into a PlayRequest message. The constructor fixes a
 * new play id and the creation time. bldMsg copies those with the app id, the session id from
 * RequestBuilder and the hardware type from the Agnes singleton, then adds app_version and
 * app_run_id properties.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.PlayRequestProto.PlayRequest;
import com.letv.tracker.util.TrackerLog;

import java.util.UUID;

/**
 * One video play of an app, under its own play id.
 */
public final class VideoPlay {
    private static final String TAG = "AgnesTracker_VideoPlay";
    private String id;
    private long timestamp;
    private String appId;
    private String appRunId;
    private Version appVer;

    VideoPlay(String appId, String appRunId, Version appVer) {
        this.appId = appId;
        this.appRunId = appRunId;
        this.appVer = appVer;
        // A UUID string has 36 characters with four dashes, so removing them leaves a 32-character
        // hex id, and every VideoPlay draws a new one.
        this.id = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Null when building fails.
     */
    public PlayRequest bldMsg() {
        try {
            PlayRequest.Builder builder = PlayRequest.newBuilder();
            builder.setId(id);
            builder.setTimestamp(timestamp);
            builder.setAppId(appId);
            builder.setSessionId(RequestBuilder.getSessionId());
            builder.setHardwareType(Agnes.getInstance().getHardwareType());
            // The version property goes in only when the Version reports its required fields set,
            // while app_run_id is added on every successful build.
            if (appVer.hasRequiredFields()) {
                builder.addProperty(Property.newBuilder().setKey("app_version").setValue(appVer.toString()));
            }
            builder.addProperty(Property.newBuilder().setKey("app_run_id").setValue(appRunId));
            return builder.build();
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to build play request", e);
            return null;
        }
    }
}
