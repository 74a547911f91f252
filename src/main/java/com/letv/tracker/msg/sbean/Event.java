/*
 * Wraps an event protobuf request with a numeric type, sending it through the event sender or
 * writing it to a file in the unsent directory. The type and the channel become part of the saved
 * file name.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.EventSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.FileOutputStream;

public final class Event extends Message
{
	private static final String logTag = "AgnesTracker_sEvt";
	
	private int type;
	private EventRequest request;

	public Event(int type, EventRequest request) {
		this.type = type;
		this.request = request;
	}

	@Override
	public void buildMessage() {
		
	}

	@Override
	public boolean sendToServer(int netChannel) {

		boolean result = false;
		
		buildMessage();
		if (request != null) {
			// The cast keeps only the low 8 bits of type, for example 258 becomes 2. The log then
			// names the event, app and widget ids.
			EventSender.getInstance().send((byte) type, request);
			TrackerLog.log(logTag, "", "event:" + request.getEventId() + ",app:"
					+ request.getAppId() + ",widget:" + request.getWidgetId() + ",Send success.");
			result = true;
		}
		return result;
	}

	/**
	 * Synchronized on this instance, so concurrent saves of the same object do not write at the
	 * same time. A null request returns before any name is built.
	 */
	@Override
	public synchronized void saveToLocal(int netChannel) {
		
		if (request == null) {
			return;
		}
		
		// For channel 0, type 1 and id 5, the base name is <unsent dir>/Event_0_1_5, taken from
		// the string form of MsgType.Event. MessageUtil.nextFileName then turns it into the path
		// that is written.
		String fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir()
				+ "/" + MsgType.Event + "_" + netChannel + "_" + type + "_" + (request.getId()));
		
		TrackerLog.log(logTag, "", "saveToLocal:" + fileName);
			
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(fileName);
			request.writeTo(os);
		} catch (Exception e) {
			TrackerLog.error(logTag, "", "saveToLocal:" + fileName + " failed", e);
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (Exception e) {
					TrackerLog.error(logTag, "", "close file outputstream error", e);
				}
		}

	}
}
