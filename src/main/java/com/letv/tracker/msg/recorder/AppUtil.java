/*
 * Stores app requests as protobuf bytes through the inherited MessageUtil helpers and reads them
 * back for sending. Sent requests go under a per-partner, per-app directory, and unsent ones get
 * one more level named by the request timestamp. The list methods return names that the matching
 * load method appends as timeKey. Loading parses each record and prepends a send_time property
 * holding the current time. It then truncates the entry it read (sent) or deletes one entry per
 * parsed message (unsent). Write and parse failures are logged rather than thrown.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class AppUtil extends MessageUtil{

    /**
     * Log tag for every failure reported by this class.
     */
    private static final String logTag = "AgnesTracker_AppUtil";

    private AppUtil() {

    }

    public static void saveSentRequest(
        int partnerId,
        int appId,
        AppRequestProto.AppRequest request) {

        // Any exception from serialization or saveMessage is caught and logged, so the caller gets
        // no signal that the write failed.
        try {
            byte[] requestData = request.toByteArray();
            // Example: partnerId 3 and appId 7 write into "/Sent/AppRequest/3/7", with no
            // timestamp level and false as the last flag.
            saveMessage(
                String.format("/Sent/AppRequest/%d/%d", partnerId, appId),
                "Requests.log",
                requestData,
                false);
        } catch (Exception e) {
            TrackerLog.error(logTag, "", "Failed to write message to file.", e);
        }
    }

    public static void saveSentRequests(
        int partnerId,
        int appId,
        List<AppRequestProto.AppRequest> requests) {

        // Each save catches its own failure, so one bad request does not stop the rest.
        for (AppRequestProto.AppRequest request : requests)
            saveSentRequest(partnerId, appId, request);
    }

    public static void saveUnsentRequest(
        int partnerId,
        int appId,
        AppRequestProto.AppRequest request) {

        try {
            byte[] requestData = request.toByteArray();
            // Partner 3, app 7 and timestamp 1500 give "/Unsent/AppRequest/3/7/1500"; true is
            // passed where the sent path passes false.
            saveMessage(
                String.format("/Unsent/AppRequest/%d/%d/%s", partnerId, appId, Long.toString(request.getTimestamp())),
                "Requests.log",
                requestData,
                true);
        } catch (Exception e) {
            TrackerLog.error(logTag, "", "Failed to write message to file.", e);
        }
    }

    public static List<String> listSentKeys(
        int partnerId,
        int appId) {

        List<String> keys = listFileNames(
            String.format("/Sent/AppRequest/%d/%d", partnerId, appId));

        return keys;
    }

    public static List<AppRequestProto.AppRequest> loadSentRequests(
        int partnerId,
        int appId,
        String timeKey) {

        List<AppRequestProto.AppRequest> requests = new ArrayList<AppRequestProto.AppRequest>();

        String directory = String.format("/Sent/AppRequest/%d/%d/%s", partnerId, appId, timeKey);
        // A missing directory, or a null or empty read, yields an empty list and no truncation.
        if (fileExists(directory)) {

            List<byte[]> messages = readMessages(directory);
            if (messages != null && !messages.isEmpty()) {

                for (byte[] messageData : messages) {
                    try {
                        AppRequestProto.AppRequest message =
                            AppRequestProto.AppRequest.parseFrom(messageData);
                        AppRequestProto.AppRequest.Builder builder =
                            AppRequestProto.AppRequest.newBuilder(message);
                        // Inserted at index 0, before any stored property, holding the load time
                        // in milliseconds; an existing send_time entry is not removed.
                        builder.addProperty(
                            0,
                            CommonMsgProto.CommonMsg.Property.newBuilder()
                                .setKey("send_time")
                                .setValue(Long.toString(System.currentTimeMillis())));
                        requests.add(builder.build());
                    } catch (Exception e) {
                        TrackerLog.error(
                            logTag, "", "Failed to parse message from file.", e);
                    }
                }
                // Runs once after every record has been tried, whether or not it parsed.
                truncateFile(directory, false);
            }
        }

        return requests;
    }

    public static List<String> listUnsentKeys(
        int partnerId,
        int appId) {

        List<String> keys = listFileNames(
            String.format("/Unsent/AppRequest/%d/%d", partnerId, appId));

        return keys;
    }

    public static List<AppRequestProto.AppRequest> loadUnsentRequests(
        int partnerId,
        int appId,
        String timeKey) {

        List<AppRequestProto.AppRequest> requests = new ArrayList<AppRequestProto.AppRequest>();

        String directory = String.format("/Unsent/AppRequest/%d/%d/%s", partnerId, appId, timeKey);
        if (fileExists(directory)) {

            List<byte[]> messages = readDoneMessages(directory, "Requests.log");
            if (messages != null && !messages.isEmpty()) {

                for (byte[] messageData : messages) {
                    try {
                        AppRequestProto.AppRequest message =
                            AppRequestProto.AppRequest.parseFrom(messageData);
                        AppRequestProto.AppRequest.Builder builder =
                            AppRequestProto.AppRequest.newBuilder(message);
                        builder.addProperty(
                            0,
                            CommonMsgProto.CommonMsg.Property.newBuilder()
                                .setKey("send_time")
                                .setValue(Long.toString(System.currentTimeMillis())));
                        AppRequestProto.AppRequest newMessage = builder.build();
                        requests.add(newMessage);
                        // Timestamp 1500 under timeKey "1500" deletes
                        // "/Unsent/AppRequest/3/7/1500/1500". A record that fails to parse is not
                        // deleted; if deleteFile throws, the message is already in the result and
                        // the error is logged as a parse failure.
                        deleteFile(
                            directory + "/" + Long.toString(newMessage.getTimestamp()),
                            false);
                    } catch (Exception e) {
                        TrackerLog.error(
                            logTag, "", "Failed to parse message from file.", e);
                    }
                }
            }
        }

        return requests;
    }
}
