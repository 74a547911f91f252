/*
 * Wraps a widget protobuf request and a numeric type, either handing it to the widget sender or
 * writing it to a file in the unsent directory. With a null request, sendToServer returns false
 * and saveToLocal returns without writing.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sender.WidgetSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.FileOutputStream;

public final class Widget extends Message
{
	private static final String logTag = "AgnesTracker_sWdgt";
	
	private int type;
    private WidgetRequest request;

    public Widget(int type, WidgetRequest request) {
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
        	// The type is narrowed to a byte, so only its low 8 bits are sent. The log records the
        	// widget and app ids once the sender has the request.
        	WidgetSender.getInstance().send((byte) type, request);
            TrackerLog.log(logTag, "", "widget:" + request.getWidgetId() + "app:" + request.getAppId() + ",Send success.");
            result = true;
        }
        return result;
    }

    @Override
    public void saveToLocal(int netChannel) {
    	
    	if (request == null) {
    		return;
    	}
    	
    	// For example, channel 0, type 2 and id 30 give <unsent dir>/Widget_0_2_30, which is then
    	// passed through MessageUtil.nextFileName.
    	String fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir() + "/" + MsgType.Widget + "_" + netChannel + "_" + type + "_" + (request.getId()));
    			
        TrackerLog.log(logTag, "", "saveToLocal:" + fileName);

        FileOutputStream os = null;
        try {
            // The request is written as a single protobuf message with writeTo. Any exception
            // while opening or writing is caught and logged.
            os = new FileOutputStream(fileName);
            request.writeTo(os);
        }
        catch (Exception e) {
            TrackerLog.error(logTag, "", "saveToLocal:" + fileName + " failed", e);
        }
        finally {
            // Closing happens even after a failed write, and a close error is logged rather than
            // rethrown.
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
