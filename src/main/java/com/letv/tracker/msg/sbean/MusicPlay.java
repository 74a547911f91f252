/*
 * Wraps a music-play protobuf request and a numeric type. sendToServer hands the request to the
 * music-play sender, and saveToLocal writes it into the unsent directory under a name built from
 * the message kind, channel, type and id. With a null request, sendToServer returns false and
 * saveToLocal writes nothing.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.MusicPlayRequestProto.MusicPlayRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.MusicPlaySender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.FileOutputStream;

public final class MusicPlay extends Message
{
	private static final String logTag = "AgnesTracker_sMP";
	
    private int type;
    private MusicPlayRequest request;

    public MusicPlay(int type, MusicPlayRequest request) {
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
        	// Only the low 8 bits of type reach the sender, and netChannel is ignored here. A true
        	// result means the request was handed over.
        	MusicPlaySender.getInstance().send((byte) type, request);
            TrackerLog.log(logTag, "", "musicplay:" + request.getId() + ",@" + Integer.toHexString(hashCode()) +",Send success.");
            result = true;
        }
        return result;
    }

    /**
     * Synchronized on this instance, so one object's name computation and file write run as a
     * unit.
     */
    @Override
    public synchronized void saveToLocal(int netChannel) {
    	
    	if (request == null) {
    		return;
    	}
    	
    	// For example, channel 2, type 3 and id 7 give <unsent dir>/MusicPlay_2_3_7, which is
    	// passed through MessageUtil.nextFileName.
    	String fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir() + "/" + MsgType.MusicPlay + "_" + netChannel + "_" + type + "_" + (request.getId()));
    			
        TrackerLog.log(logTag, "", "saveToLocal:" + fileName);

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(fileName);
            request.writeTo(os);
        }
        catch (Exception e) {
            TrackerLog.error(logTag, "", "saveToLocal:" + fileName + " failed", e);
        }
        finally {
            // Closing runs even after a failed write, and a close failure is logged, not thrown.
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
