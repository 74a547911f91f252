/*
 * Wraps a video-play protobuf request and a numeric type, handing it to the play sender or saving
 * it as a file in the unsent directory. With a null request, sendToServer returns false and
 * saveToLocal returns before touching the file system.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.PlayRequestProto.PlayRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.PlaySender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.FileOutputStream;

public final class VideoPlay extends Message
{
	private static final String logTag = "AgnesTracker_sVP";
	
    private int type;
    private PlayRequest request;

    public VideoPlay(int type, PlayRequest request) {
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
            // The byte cast drops all but the low 8 bits of type, and the request id is logged
            // along with this object's hash. A true result only records the hand-off to the
            // sender.
            PlaySender.getInstance().send((byte) type, request);
            TrackerLog.log(logTag, "", "videoplay:" + request.getId() + ",@" + Integer.toHexString(hashCode()) + ",Send success.");
            result = true;
        }
        return result;
    }

    @Override
    public void saveToLocal(int netChannel) {
    	
    	if (request == null) {
    		return;
    	}
    	
    	// For example, channel 1, type 4 and id 12 give <unsent dir>/VideoPlay_1_4_12.
    	// MessageUtil.nextFileName then decides the name that is opened.
    	String fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir() + "/" + MsgType.VideoPlay + "_" + netChannel + "_" + type + "_" + (request.getId()));
    			
        TrackerLog.log(logTag, "", "saveToLocal:" + fileName);

        FileOutputStream os = null;
        try {
            // Any failure while opening or writing is caught and logged, so the caller is never
            // told that the save did not happen.
            os = new FileOutputStream(fileName);
            request.writeTo(os);
        }
        catch (Exception e) {
            TrackerLog.error(logTag, "", "saveToLocal:" + fileName + " failed", e);
        }
        finally {
            // The stream is closed in finally, so a failed write still releases the file, and
            // close errors are only logged.
            if (os != null)
                try {
                    os.close();
                }
                catch (Exception e) {
                	TrackerLog.error(logTag, "", "close file outputstream error", e);
                }
        }
    }
}
