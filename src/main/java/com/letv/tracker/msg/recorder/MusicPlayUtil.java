/*
 * Records music-play requests through MessageUtil and loads them back, using separate Sent and
 * Unsent trees under MusicPlayRequest/appId/streamId. Sent requests are appended to rotating
 * Requests.log.N files; listSentKeys returns those file names, and loadSentRequests reads one,
 * restamps each record and empties the file. Unsent requests are stored in per-timestamp folders
 * inside recN folders. listUnsentKeys returns the recN names, and loadUnsentRequests reads their
 * done-marked subfolders and deletes each subfolder once a record from it is loaded.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayUtil extends MessageUtil {
	private static final String musicPlayLogTag = "AgnesTracker_MusicPlayUtil";

	private MusicPlayUtil() {
	}

	public static void saveSentRequest(int appId, int streamId,
			MusicPlayRequestProto.MusicPlayRequest request) {
		// Each call appends one record, and failures are only logged.
		try {
			byte[] bytes = request.toByteArray();
			String fileFolder = String.format("/Sent/MusicPlayRequest/%d/%d",
					appId, streamId);
			saveMessage(fileFolder, "Requests.log", bytes, false);
		} catch (Exception e) {
			TrackerLog.error(musicPlayLogTag, "", "Failed to write message to file.", e);
		}
	}

	public static void saveSentRequests(int appId, int streamId,
			List<MusicPlayRequestProto.MusicPlayRequest> requests) {
		// Requests are saved one at a time, so a failure on one does not stop the rest.
		for (MusicPlayRequestProto.MusicPlayRequest request : requests) {
			saveSentRequest(appId, streamId, request);
		}
	}

	public static void saveUnsentRequest(int appId, int streamId,
			MusicPlayRequestProto.MusicPlayRequest request) {
		try {
			byte[] bytes = request.toByteArray();
			// The request timestamp names the leaf folder, and loadUnsentRequests rebuilds that
			// name later to delete the folder.
			String sendTime = Long.toString(request.getTimestamp());
			String fileFolder = String.format(
					"/Unsent/MusicPlayRequest/%d/%d/%s", appId, streamId,
					sendTime);
			saveMessage(fileFolder, "Requests.log", bytes, true);
		} catch (Exception e) {
			TrackerLog.error(musicPlayLogTag, "", "Failed to write message to file.", e);
		}
	}

	public static List<String> listSentKeys(int appId, int streamId) {
		String fileFolder = String.format("/Sent/MusicPlayRequest/%d/%d",
				appId, streamId);
		return listFileNames(fileFolder);
	}

	/**
	 * sendTime here is a file name taken from listSentKeys, such as Requests.log.0.
	 */
	public static List<MusicPlayRequestProto.MusicPlayRequest> loadSentRequests(
			int appId, int streamId, String sendTime) {
		List<MusicPlayRequestProto.MusicPlayRequest> result = new ArrayList<MusicPlayRequestProto.MusicPlayRequest>();

		String fileName = String.format("/Sent/MusicPlayRequest/%d/%d/%s",
				appId, streamId, sendTime);
		if (fileExists(fileName)) {
			List<byte[]> bytes = readMessages(fileName);
			if (bytes != null && !bytes.isEmpty()) {
				for (byte[] b : bytes) {
					try {
						MusicPlayRequestProto.MusicPlayRequest message = MusicPlayRequestProto.MusicPlayRequest.parseFrom(b);
						MusicPlayRequestProto.MusicPlayRequest.Builder builder = MusicPlayRequestProto.MusicPlayRequest.newBuilder(message);
						CommonMsgProto.CommonMsg.Property.Builder property = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis()));
						// Overwrites the first property with send_time set to now; on a request
						// with no properties this set throws, and the record is logged and
						// skipped.
						builder.setProperty(0, property);
						result.add(builder.build());
					} catch (Exception e) {
						TrackerLog.error(musicPlayLogTag, "", errParseMessage, e);
					}
				}

				// The file is emptied once after the loop, including records that failed to parse;
				// if readMessages returned nothing, the file is kept.
				truncateFile(fileName, false);
			}

		}

		return result;
	}

	public static List<String> listUnsentKeys(int appId, int streamId) {
		String fileFolder = String.format("/Unsent/MusicPlayRequest/%d/%d",
				appId, streamId);
		return listFileNames(fileFolder);
	}

	public static List<MusicPlayRequestProto.MusicPlayRequest> loadUnsentRequests(
			int appId, int streamId, String sendTime) {
		// sendTime is a key from listUnsentKeys, which names a recN folder; its timestamp
		// subfolders are what readDoneMessages reads.
		List<MusicPlayRequestProto.MusicPlayRequest> result = new ArrayList<MusicPlayRequestProto.MusicPlayRequest>();

		String fileName = String.format(
				"/Unsent/MusicPlayRequest/%d/%d/%s", appId, streamId,
				sendTime);
		if (fileExists(fileName)) {
			// Only subfolders marked "done" contribute, with all their records.
			List<byte[]> bytes = readDoneMessages(fileName,"Requests.log");
			if (bytes != null && !bytes.isEmpty()) {
				for (byte[] b : bytes) {
					try {
						MusicPlayRequestProto.MusicPlayRequest message = MusicPlayRequestProto.MusicPlayRequest.parseFrom(b);
						MusicPlayRequestProto.MusicPlayRequest.Builder builder = MusicPlayRequestProto.MusicPlayRequest.newBuilder(message);
						CommonMsgProto.CommonMsg.Property.Builder property = CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis()));
						builder.setProperty(0, property);
						MusicPlayRequestProto.MusicPlayRequest lastMsg = builder.build();
						result.add(lastMsg);
						// Only property 0 changed, so the timestamp still names the subfolder this
						// record came from. Deleting that subfolder removes its log and done
						// marker, and later records from the same subfolder find it already gone.
						String newName = fileName + "/"+ Long.toString(lastMsg.getTimestamp());

						deleteFile(newName, false);
					} catch (Exception e) {
						TrackerLog.error(musicPlayLogTag, "", errParseMessage, e);

					}
				}


			}

		}

		return result;
	}
}
