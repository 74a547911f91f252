/*
 * Wraps an environment protobuf request and passes it to the env sender. Unlike the other message
 * classes it carries no type byte, and its saveToLocal writes nothing.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.msg.sender.EnvSender;
import com.letv.tracker.util.TrackerLog;

public final class Env extends Message
{
	private static final String logTag = "AgnesTracker_sEnv";
	
    private EnvironmentRequest request;

    public Env(EnvironmentRequest request) {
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
        	// The log line follows the send call, so it records that the request was handed to the
        	// sender.
        	EnvSender.getInstance().send(request);
            TrackerLog.log(logTag, "", "env:" + Integer.toHexString(hashCode())
                    + "Send success.");
            result = true;
        }
        return result;
    }

    /**
     * Has no body, so an environment request that is not sent leaves no file behind.
     */
    @Override
    public void saveToLocal(int netChannel) {
    	
    }
}
