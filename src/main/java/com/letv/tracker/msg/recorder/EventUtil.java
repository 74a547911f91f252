/*
 * Saves event requests as protobuf bytes through the MessageUtil helpers and loads them back for
 * sending, keyed by partner and app id. Unsent requests add one path level named by the request
 * timestamp, and sent ones do not. Names returned by the list methods are what the load methods
 * take as timeKey. Loaded records get a send_time property at the front carrying the current time.
 * After that, the sent entry is truncated, or each parsed unsent entry is deleted. Write and parse
 * failures are only logged.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class EventUtil extends MessageUtil {

    /**
     * Tag for every error this class logs.
     */
    private static final String logTag = "AgnesTracker_EventUtil";

    /**
     * Private constructor; the class offers static methods only.
     */
    private EventUtil() {

    }

    public static void saveSentRequest(
        int partnerId,
        int appId,
        EventRequestProto.EventRequest request) {

        // All failures while serializing or saving are logged and dropped, so nothing propagates
        // to the caller.
        try {
            byte[] requestData = request.toByteArray();
            // partnerId 3 and appId 7 select "/Sent/EventRequest/3/7"; the sent path carries no
            // timestamp level.
            saveMessage(
                String.format("/Sent/EventRequest/%d/%d", partnerId, appId),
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
        List<EventRequestProto.EventRequest> requests) {

        // Each request is saved on its own, so one failed save does not stop the loop.
        for (EventRequestProto.EventRequest request : requests)
            saveSentRequest(partnerId, appId, request);
    }

    public static void saveUnsentRequest(
        int partnerId,
        int appId,
        EventRequestProto.EventRequest request) {

        try {
            byte[] requestData = request.toByteArray();
            // With timestamp 1500 the target is "/Unsent/EventRequest/3/7/1500", and the last flag
            // is true rather than false.
            saveMessage(
                String.format("/Unsent/EventRequest/%d/%d/%s", partnerId, appId, Long.toString(request.getTimestamp())),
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

        // Each returned name, appended to this path as timeKey, addresses one entry for
        // loadSentRequests.
        List<String> keys = listFileNames(
            String.format("/Sent/EventRequest/%d/%d", partnerId, appId));

        return keys;
    }

    public static List<EventRequestProto.EventRequest> loadSentRequests(
        int partnerId,
        int appId,
        String timeKey) {

        List<EventRequestProto.EventRequest> requests = new ArrayList<EventRequestProto.EventRequest>();

        String directory = String.format("/Sent/EventRequest/%d/%d/%s", partnerId, appId, timeKey);
        // For a missing directory, an empty list is returned and nothing is truncated.
        if (fileExists(directory)) {

            List<byte[]> messages = readMessages(directory);
            if (messages != null && !messages.isEmpty()) {

                for (byte[] messageData : messages) {
                    try {
                        EventRequestProto.EventRequest message =
                            EventRequestProto.EventRequest.parseFrom(messageData);

                        EventRequestProto.EventRequest.Builder builder =
                            EventRequestProto.EventRequest.newBuilder(message);
                        // Prepends send_time at index 0 with the load time in milliseconds; the
                        // stored bytes themselves are not changed by this.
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
                // Runs after every record was tried, parsed or not.
                truncateFile(directory, false);
            }
        }

        return requests;
    }

    public static List<String> listUnsentKeys(
        int partnerId,
        int appId) {

        List<String> keys = listFileNames(
            String.format("/Unsent/EventRequest/%d/%d", partnerId, appId));

        return keys;
    }

    public static List<EventRequestProto.EventRequest> loadUnsentRequests(
        int partnerId,
        int appId,
        String timeKey) {

        List<EventRequestProto.EventRequest> requests = new ArrayList<EventRequestProto.EventRequest>();

        String directory = String.format("/Unsent/EventRequest/%d/%d/%s", partnerId, appId, timeKey);
        if (fileExists(directory)) {

            // Unsent records are read through readDoneMessages with the Requests.log name.
            List<byte[]> messages = readDoneMessages(directory, "Requests.log");
            if (messages != null && !messages.isEmpty()) {

                for (byte[] messageData : messages) {
                    try {
                        EventRequestProto.EventRequest message =
                            EventRequestProto.EventRequest.parseFrom(messageData);
                        EventRequestProto.EventRequest.Builder builder =
                            EventRequestProto.EventRequest.newBuilder(message);
                        builder.addProperty(
                            0,
                            CommonMsgProto.CommonMsg.Property.newBuilder()
                                .setKey("send_time")
                                .setValue(Long.toString(System.currentTimeMillis())));
                        EventRequestProto.EventRequest newMessage = builder.build();
                        requests.add(newMessage);
                        // Deletes the entry named by the message timestamp under this directory:
                        // timeKey "1500" and timestamp 1500 give
                        // "/Unsent/EventRequest/3/7/1500/1500". If deleteFile throws, the message
                        // is already in the list and the catch logs it as a parse failure.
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
