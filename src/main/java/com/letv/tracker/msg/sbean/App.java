/*
 * Wraps an app protobuf request and a numeric type. The request either goes to the app sender or,
 * through saveToLocal, is written as a file into MessageUtil's unsent directory. A null request
 * makes sending return false and saving return without writing anything.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.AppSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.FileOutputStream;

public final class App extends Message
{
	private static final String logTag = "AgnesTracker_sApp";
	
    private int type;
    private AppRequest request;

    public App(int type, AppRequest request) {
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
            // The cast keeps only the low 8 bits of type, so 300 reaches the sender as 44. The
            // true result means the request was handed to the sender, and netChannel plays no part
            // here.
            AppSender.getInstance().send((byte) type, request);
            TrackerLog.log(logTag, "", "app:" + request.getAppId() + ",@" + Integer.toHexString(hashCode()) + ",Send success.");
            result = true;
        }
        return result;
    }

    @Override
    public synchronized void saveToLocal(int netChannel) {
    	
    	if (request == null) {
    		return;
    	}
    	
        // The name joins the string form of MsgType.App, the channel, the type and the request id.
        // For example, channel 1, type 2 and id 99 give <unsent dir>/App_1_2_99, which is then
        // passed through MessageUtil.nextFileName.
        String fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir() + "/" + MsgType.App + "_" + netChannel + "_" + type + "_" + (request.getId()));
        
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
            // The stream is closed whether or not writeTo failed, and an error while closing is
            // only logged.
            if (os != null)
                try {
                    os.close();
                } catch (Exception e) {
                	TrackerLog.error(logTag, "", "close file outputstream error", e);
                }
        }
    }
}
