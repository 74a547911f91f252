package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.BatchRequestProto.BatchRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch events in one message.
 * <p>Need use event to initial batch events</p>
 */
public final class Batch {

	private static final long MAXLEN = 20*1024*1024;
	private static final int MAXNUM = 50;
	private static final String TAG = "Agnes_TrackerBatch";
	private List<Event> evts;	//events prepared in this Batch object
	private long timestamp;	//creation timestamp of this batch object
	
	public Batch() {
		this.evts = new ArrayList<Event>();
		this.timestamp = System.currentTimeMillis();
	}
	
	public void addEvent(Event event){
		this.evts.add(event);
	}
	
	/**
	 * Build batch.
	 * @return built batch object
	 */
	public BatchRequest bldMsg() {
		BatchRequest batchRequest = null;
		try{
			if (!this.evts.isEmpty()) {
				BatchRequest.Builder builder = BatchRequest.newBuilder();
				builder.setTimestamp(this.timestamp);
				//append session info
				builder.setSessionId(RequestBuilder.getSessionId());
				
				String imei = RequestBuilder.getEncryptedImei();
				if (!imei.equals("")) {
					builder.addProperty(Property.newBuilder().setKey("agnes_jnfj").setValue(imei));
				}
				//append event one by one
				for (Event event : this.evts) {
					builder.addEvent(event.bldMsg());
				}
				
				batchRequest = builder.build();
			} else {
				batchRequest = null;
			}
			
			if (batchRequest != null && batchRequest.toByteArray().length > MAXLEN) {
				TrackerLog.log(TAG, "", "batch msg size over 20M can't send");
				batchRequest = null;
			}
			
			if (batchRequest != null && batchRequest.getEventList().size() > MAXNUM) {
				TrackerLog.log(TAG, "", "batch msg number over 50 can't send");
				batchRequest = null;
			}
			
			//holder event list in this object
			if (batchRequest != null) {
				this.evts.clear();
			}
			
		} catch (Exception e) {
			TrackerLog.error(TAG, "", "failed to build batch request");
		}
		return batchRequest;

	}
}
