/*
 * Wraps a batch protobuf request and a numeric type, either handing it to the batch sender or
 * writing it into the unsent directory. Unlike the other sender classes, sendToServer does not
 * call buildMessage first. A null request turns both operations into no-ops.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.BatchRequestProto.BatchRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.BatchSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.FileOutputStream;

public final class Batch extends Message
{
	private static final String logTag = "AgnesTracker_sBatch";
	
    private int type;
    private BatchRequest request;

    public Batch(int type, BatchRequest request) {
    	this.type = type;
        this.request = request;
    }

    @Override
    public void buildMessage() {

    }

    @Override
    public boolean sendToServer(int netChannel) {
    	
        if (request != null) {
            // Only the low 8 bits of type survive the byte cast. Returning true records the
            // hand-off to the sender, not a server reply.
            BatchSender.getInstance().send((byte) type, request);
            TrackerLog.log(logTag, "", "Batch:@" + Integer.toHexString(hashCode()) + ",Send success.");
            return true;
        }
        return false;
    }

    /**
     * Synchronized on this instance, so two saves of the same object compute their file name and
     * write one after the other.
     */
    @Override
    public synchronized void saveToLocal(int netChannel) {
    	
    	if (request == null) {
    		return;
    	}
    	
    	// For channel 1, type 2 and id 99, the base name is <unsent dir>/Batch_1_2_99 before
    	// MessageUtil.nextFileName is applied. The request is then written to that file with
    	// writeTo.
    	String fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir() + "/" + MsgType.Batch + "_" + netChannel + "_" + type + "_"  + (request.getId()));
    	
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
            if (os != null)
                try {
                    os.close();
                } catch (Exception e) {
                	TrackerLog.error(logTag, "", "close file outputstream error", e);
                }
        }
    }
}
