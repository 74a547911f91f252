/*
 * Persists widget requests as serialized protobuf records and reads them back for resending, using
 * the storage helpers inherited from MessageUtil. Sent requests are appended to Requests.log under
 * one directory per app and widget. Unsent requests each get their own directory named by the
 * request id. The load methods take a name from the matching get...Files listing and parse every
 * record. They overwrite the first property with the current send time, then clear what they read:
 * the sent file is truncated, and unsent entries are deleted one by one.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtil extends MessageUtil {
	private static final String logTag = "AgnesTracker_WidgetUtil";

	private WidgetUtil() {
	}

	public static void saveSentRequest(int appID, int widgetID,
			WidgetRequest request) {
		try {
			byte[] data = request.toByteArray();
			// All sent requests of one app and widget share a directory; for example, appID 3 and
			// widgetID 7 give /Sent/WidgetRequest/3/7. Any failure is logged and not rethrown, so
			// a caller cannot tell that the write was lost.
			saveMessage(
					String.format("/Sent/WidgetRequest/%d/%d", appID, widgetID),
					"Requests.log", data, false);
		} catch (Exception e) {
			TrackerLog.error(logTag, "", "Failed to write message to file.", e);
		}
	}

	public static void saveSentRequests(int appID, int widgetID,
			List<WidgetRequest> requests) {

		for (WidgetRequest request : requests) {

			saveSentRequest(appID, widgetID, request);
		}
	}

	public static void saveUnsentRequest(int appID, int widgetID,
			WidgetRequest request) {
		try {
			byte[] data = request.toByteArray();
			// The request id becomes a path segment; for example, id 42 for app 3 and widget 7
			// gives /Unsent/WidgetRequest/3/7/42. That directory sits under the one that
			// getUnsentFiles lists.
			saveMessage(
					String.format("/Unsent/WidgetRequest/%d/%d/%s", appID,
							widgetID, Long.toString(request.getId())),
					"Requests.log", data, true);
		} catch (Exception e) {
			TrackerLog.error(logTag, "", "Failed to write message to file.", e);
		}
	}

	public static List<String> getSentFiles(int appID, int widgetID) {
		return listFileNames(String.format("/Sent/WidgetRequest/%d/%d", appID,
				widgetID));
	}

	public static List<WidgetRequest> loadSentRequests(int appID, int widgetID,
			String fileName) {
		List<WidgetRequest> requests = new ArrayList<WidgetRequest>();
		String fullPath = String
				.format("/Sent/WidgetRequest/%d/%d/%s", appID, widgetID, fileName);
		if (fileExists(fullPath)) {
			List<byte[]> datas = readMessages(fullPath);
			if (datas != null && !datas.isEmpty()) {
				for (byte[] data : datas) {
					try {
						WidgetRequest.Builder builder = WidgetRequest
								.newBuilder(WidgetRequest.parseFrom(data));
						
						// Replaces the property at index 0 with send_time set to the current time
						// in milliseconds, so a stored request must already hold at least one
						// property. Any exception here, like a parse error, skips only this
						// record.
						builder.setProperty(0, Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
						
						WidgetRequest request = builder.build();
						requests.add(request);
					} catch (Exception e) {
						TrackerLog.error(logTag, "",
								"Failed to parse message from file.", e);
					}
				}
				// Truncation runs once after the loop and only when records were read, so records
				// that failed to parse are cleared along with the parsed ones.
				truncateFile(fullPath, false);
			}
		}
		return requests;
	}

	public static List<String> getUnsentFiles(int appID, int widgetID) {
		return listFileNames(String.format("/Unsent/WidgetRequest/%d/%d",
				appID, widgetID));
	}

	public static List<WidgetRequest> loadUnsentRequests(int appID,
			int widgetID, String dirName) {
		List<WidgetRequest> requests = new ArrayList<WidgetRequest>();
		String fullPath = String.format("/Unsent/WidgetRequest/%d/%d/%s",
				appID, widgetID, dirName);
		if (fileExists(fullPath)) {
			List<byte[]> datas = readDoneMessages(fullPath, "Requests.log");
			if (datas != null && !datas.isEmpty()) {
				for (byte[] data : datas) {
					try {
						WidgetRequest.Builder builder = WidgetRequest
								.newBuilder(WidgetRequest.parseFrom(data));
						
						builder.setProperty(0, Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
						
						WidgetRequest request = builder.build();
						requests.add(request);
						// The entry named by the request id is deleted only after the request is
						// parsed and added, so a record that fails to parse is not deleted.
						deleteFile(
								fullPath + "/" + Long.toString(request.getId()),
								false);
					} catch (Exception e) {
						TrackerLog.error(logTag, "",
								"Failed to parse message from file.", e);
					}
				}
			}
		}
		return requests;
	}
}
