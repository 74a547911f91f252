/*
 * Records play requests through MessageUtil under Sent and Unsent trees keyed by appId and
 * streamId, and loads them back restamped with the current send_time. Sent records rotate across
 * Requests.log.N files and are emptied after loading. Unsent records sit in timestamp folders
 * inside recN folders, and each folder is deleted once one of its records is loaded.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class PlayUtil extends MessageUtil {
	private static final String playLogTag = "AgnesTracker_PlayUtil";

	private PlayUtil() {
	}

	public static void saveSentRequest(int appId, int streamId,
			PlayRequestProto.PlayRequest request) {
		try {
			byte[] bytes = request.toByteArray();
			String fileFolder = String.format("/Sent/PlayRequest/%d/%d", appId,
					streamId);
			// The false flag selects size-based rotation of Requests.log.N with no done marker.
			saveMessage(fileFolder, "Requests.log", bytes, false);
		} catch (Exception e) {
			TrackerLog.error(playLogTag, "", "Failed to write message to file.", e);
		}
	}

	public static void saveSentRequests(int appId, int streamId,
			List<PlayRequestProto.PlayRequest> requests) {
		for (PlayRequestProto.PlayRequest request : requests) {
			saveSentRequest(appId, streamId, request);
		}
	}

	public static void saveUnsentRequest(int appId, int streamId,
			PlayRequestProto.PlayRequest request) {
		try {
			byte[] bytes = request.toByteArray();
			// The timestamp becomes the leaf folder, which loadUnsentRequests deletes after
			// loading.
			String sendTime = Long.toString(request.getTimestamp());
			String fileFolder = String.format(
					"/Unsent/PlayRequest/%d/%d/%s", appId, streamId,
					sendTime);
			saveMessage(fileFolder, "Requests.log", bytes, true);
		} catch (Exception e) {
			TrackerLog.error(playLogTag, "", "Failed to write message to file.", e);
		}
	}

	public static List<String> listSentKeys(int appId, int streamId) {
		String fileFolder = String.format("/Sent/PlayRequest/%d/%d", appId,
				streamId);
		return listFileNames(fileFolder);
	}

	/**
	 * sendTime is a Requests.log.N name returned by listSentKeys.
	 */
	public static List<PlayRequestProto.PlayRequest> loadSentRequests(
			int appId, int streamId, String sendTime) {
		List<PlayRequestProto.PlayRequest> result = new ArrayList<PlayRequestProto.PlayRequest>();

		String fileName = String.format("/Sent/PlayRequest/%d/%d/%s", appId,
				streamId, sendTime);
		if (fileExists(fileName)) {
			List<byte[]> bytes = readMessages(fileName);
			if (bytes != null && !bytes.isEmpty()) {
				for (byte[] b : bytes) {
					try {
						PlayRequestProto.PlayRequest message = PlayRequestProto.PlayRequest.parseFrom(b);
						PlayRequestProto.PlayRequest.Builder builder = PlayRequestProto.PlayRequest.newBuilder(message);
						CommonMsgProto.CommonMsg.Property.Builder property = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis()));
						// Replaces the first existing property with send_time set to now; a
						// request with no properties throws here and is skipped after logging.
						builder.setProperty(0, property);
						result.add(builder.build());
					} catch (Exception e) {
						TrackerLog.error(playLogTag, "", errParseMessage, e);
					}
				}

				// Truncation follows all records, so parse failures are dropped with the rest; an
				// unreadable file gives an empty list and stays untouched.
				truncateFile(fileName, false);
			}

		}

		return result;
	}

	public static List<String> listUnsentKeys(int appId, int streamId) {
		String fileFolder = String.format("/Unsent/PlayRequest/%d/%d", appId,
				streamId);
		return listFileNames(fileFolder);
	}

	public static List<PlayRequestProto.PlayRequest> loadUnsentRequests(
			int appId, int streamId, String sendTime) {
		List<PlayRequestProto.PlayRequest> result = new ArrayList<PlayRequestProto.PlayRequest>();

		// Here sendTime is a recN name from listUnsentKeys, not a timestamp.
		String fileName = String.format("/Unsent/PlayRequest/%d/%d/%s", appId,
				streamId, sendTime);
		if (fileExists(fileName)) {
			// Reads every record from each "done"-marked subfolder.
			List<byte[]> bytes = readDoneMessages(fileName, "Requests.log");
			if (bytes != null && !bytes.isEmpty()) {
				for (byte[] b : bytes) {
					try {
						PlayRequestProto.PlayRequest message = PlayRequestProto.PlayRequest.parseFrom(b);
						PlayRequestProto.PlayRequest.Builder builder = PlayRequestProto.PlayRequest.newBuilder(message);
						CommonMsgProto.CommonMsg.Property.Builder property = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis()));
						builder.setProperty(0, property);
						PlayRequestProto.PlayRequest lastMsg = builder.build();
						result.add(lastMsg);
						// The rebuilt message keeps its timestamp, so this path is the subfolder
						// it was read from, relative to rootDir.
						String newName = fileName + "/"
								+ Long.toString(lastMsg.getTimestamp());
						deleteFile(newName, false);
					} catch (Exception e) {
						TrackerLog.error(playLogTag, "", errParseMessage, e);

					}
				}

			}

		}

		return result;
	}
}
