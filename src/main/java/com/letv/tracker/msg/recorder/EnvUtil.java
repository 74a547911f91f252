/*
 * Keeps environment requests as protobuf bytes through the inherited MessageUtil helpers. Sent
 * requests use one fixed directory, and unsent requests use one subdirectory per request
 * timestamp. The list methods return names under those base paths, which the load methods append
 * as timeKey. Each load parses the stored records and prepends a current send_time property. It
 * then truncates the entry it read (sent) or deletes one entry per parsed message (unsent). Write
 * and parse errors are logged instead of thrown.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class EnvUtil extends MessageUtil {

    /**
     * Log tag used by each failure message here.
     */
    private static final String logTag = "AgnesTracker_EnvUtil";

    /**
     * Private so this static helper class is never instantiated.
     */
    private EnvUtil() {

    }

    public static void saveSentRequest(
        EnvironmentRequestProto.EnvironmentRequest request) {

        // Serialization or save errors are logged and swallowed; the caller gets no signal that
        // the write failed.
        try {
            byte[] requestData = request.toByteArray();
            saveMessage(
                "/Sent/EnvironmentRequest",
                "Requests.log",
                requestData,
                false);
        } catch (Exception e) {
            TrackerLog.error(logTag, "", "Failed to write message to file.", e);
        }
    }

    public static void saveSentRequests(
        List<EnvironmentRequestProto.EnvironmentRequest> requests) {

        // A failure inside saveSentRequest is caught there, so the loop moves on to the next
        // request.
        for (EnvironmentRequestProto.EnvironmentRequest request : requests)
            saveSentRequest(request);
    }

    public static void saveUnsentRequest(
        EnvironmentRequestProto.EnvironmentRequest request) {

        try {
            byte[] requestData = request.toByteArray();
            // Timestamp 1500 gives "/Unsent/EnvironmentRequest/1500" with true as the last flag,
            // where the sent path uses the bare "/Sent/EnvironmentRequest" and false.
            saveMessage(
                "/Unsent/EnvironmentRequest/" + Long.toString(request.getTimestamp()),
                "Requests.log",
                requestData,
                true);
        } catch (Exception e) {
            TrackerLog.error(logTag, "", "Failed to write message to file.", e);
        }
    }

    public static List<String> listSentKeys() {
        List<String> keys = listFileNames(
            "/Sent/EnvironmentRequest");
        return keys;
    }

    public static List<EnvironmentRequestProto.EnvironmentRequest> loadSentRequests(
        String timeKey) {

        List<EnvironmentRequestProto.EnvironmentRequest> requests =
            new ArrayList<EnvironmentRequestProto.EnvironmentRequest>();

        // timeKey is appended as given, so "1500" gives "/Sent/EnvironmentRequest/1500".
        String directory = "/Sent/EnvironmentRequest/" + timeKey;
        if (fileExists(directory)) {

            List<byte[]> messages = readMessages(directory);
            // Nothing is truncated when the read comes back null or empty.
            if (messages != null && !messages.isEmpty()) {

                for (byte[] messageData : messages) {
                    try {
                        EnvironmentRequestProto.EnvironmentRequest message =
                            EnvironmentRequestProto.EnvironmentRequest.parseFrom(messageData);
                        EnvironmentRequestProto.EnvironmentRequest.Builder builder =
                            EnvironmentRequestProto.EnvironmentRequest.newBuilder(message);
                        // The send_time value is the load time in milliseconds, inserted at index
                        // 0 so it comes before every stored property.
                        builder.addProperty(
                            0,
                            CommonMsgProto.CommonMsg.Property.newBuilder()
                                .setKey("send_time")
                                .setValue(Long.toString(System.currentTimeMillis())));
                        requests.add(builder.build());
                    } catch (Exception e) {
                        // A record that will not parse is logged and skipped.
                        TrackerLog.error(
                            logTag, "", "Failed to parse message from file.", e);
                    }
                }
                // Called once after the loop, covering records that failed to parse too.
                truncateFile(directory, false);
            }
        }

        return requests;
    }

    public static List<String> listUnsentKeys() {
        List<String> keys = listFileNames(
            "/Unsent/EnvironmentRequest");

        return keys;
    }

    public static List<EnvironmentRequestProto.EnvironmentRequest> loadUnsentRequests(
        String timeKey) {

        List<EnvironmentRequestProto.EnvironmentRequest> requests =
            new ArrayList<EnvironmentRequestProto.EnvironmentRequest>();

        String directory = "/Unsent/EnvironmentRequest/" + timeKey;
        if (fileExists(directory)) {

            List<byte[]> messages = readDoneMessages(directory, "Requests.log");
            if (messages != null && !messages.isEmpty()) {

                for (byte[] messageData : messages) {
                    try {
                        EnvironmentRequestProto.EnvironmentRequest message =
                            EnvironmentRequestProto.EnvironmentRequest.parseFrom(messageData);
                        EnvironmentRequestProto.EnvironmentRequest.Builder builder =
                            EnvironmentRequestProto.EnvironmentRequest.newBuilder(message);
                        builder.addProperty(
                            0,
                            CommonMsgProto.CommonMsg.Property.newBuilder()
                                .setKey("send_time")
                                .setValue(Long.toString(System.currentTimeMillis())));
                        EnvironmentRequestProto.EnvironmentRequest newMessage =
                            builder.build();
                        requests.add(newMessage);
                        // The entry deleted is named by the message's own timestamp inside this
                        // directory, so timeKey "1500" and timestamp 1500 give
                        // "/Unsent/EnvironmentRequest/1500/1500"; a record that failed to parse is
                        // left in place.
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
