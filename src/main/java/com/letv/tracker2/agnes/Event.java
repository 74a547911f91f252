/*
 * Holds one tracked event (its id, creation time, app identity, optional widget, push id and
 * result, plus string properties) and converts it into an EventRequest protobuf through bldMsg.
 * The package-private constructors fix the id, app fields and timestamp; callers then add optional
 * data with the setters and addProp before building. bldMsg also reads the current session id and
 * hardware type, writes app_version and app_run_id into the property map, copies every property
 * into the request and then empties the map, so properties must be added again before each build.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.EventResult;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.TriggerSourceType;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 事件
 */
public final class Event {
	private static final String TAG = "AgnesTracker_Event";
	private String id;
	private long timestamp;
	
	private String appId;
	private Version appVer;
	private String appRunId;
	private String widgetId;
	private String pushId;
	
	private EventResult result;
	
	/**
	 * Properties sent with the event; addProp stores null values as empty strings, and bldMsg
	 * empties the map after copying it.
	 */
	private Map<String, String> props = new HashMap<>();
	
	Event(String appId, String appRunId, Version appVer, EventType type) {
		this.appId = appId;
		this.appVer = appVer;
		id = type.getEventId();
		// The timestamp is taken when the event object is created, not when bldMsg runs, so a
		// delay before building does not shift it.
		timestamp = System.currentTimeMillis();
		this.appRunId = appRunId;
	}
	
	Event(String appId, String appRunId, Version appVer, String customId) {
		this.appId = appId;
		this.appVer = appVer;
		id = customId;
		timestamp = System.currentTimeMillis();
		this.appRunId = appRunId;
	}
	
	Event(String appId, String appRunId, Version appVer, String widgetId, EventType type) {
		this.appId = appId;
		this.appVer = appVer;
		this.widgetId = widgetId;
		id = type.getEventId();
		timestamp = System.currentTimeMillis();
		this.appRunId = appRunId;
	}
	
	Event(String appId, String appRunId, Version appVer, String widgetId, String customId) {
		this.appId = appId;
		this.appVer = appVer;
		this.widgetId = widgetId;
		id = customId;
		timestamp = System.currentTimeMillis();
		this.appRunId = appRunId;
	}
	
	/**
	 * 获取时间戳
	 */
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * 事件ID
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * 获取应用ID
	 */
	public String getAppId() {
		return appId;
	}
	
	/**
	 * 获取版本号
	 */
	public String getAppVersion() {
		// Returns null when the version lacks its required fields, which makes bldMsg leave
		// app_version out.
		return appVer.hasRequiredFields() ? appVer.toString() : null;
	}
	
	/**
	 * 获取推荐位ID
	 */
	public String getWidgetId() {
		return widgetId;
	}
	
	/**
	 * 设置Push ID
	 */
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	
	/**
	 * 获取Push ID
	 */
	public String getPushId() {
		return pushId;
	}
	
	/**
	 * 设置处理结果
	 */
	public void setResult(EventResult result) {
		this.result = result;
	}
	
	/**
	 * 获取处理结果
	 */
	public String getResult() {
		return result != null ? result.getId() : null;
	}
	
	/**
	 * 设置操作方式，诸如点击，滑动等
	 */
	public void setOperationMethod(Operation op) {
		props.put("op", op.getId());
	}
	
	/**
	 * 设置事件触发端
	 */
	public void setTriggerSource(TriggerSourceType triggerSrc) {
		props.put("agnes_triggersource", triggerSrc.getId());
	}

	/**
	 * 添加自定义属性，key不能是Agnes中已定义的保留字<br>
	 * 数字类型键值需转为字符串传递<br>
	 * 如：addProp("bptype", "0");<br>
	 */
	public void addProp(String key, String value) {
		// A key that Key.isExsited reports as reserved is stored under an "ERR:" prefix instead,
		// e.g. key K becomes "ERR:K", so custom data cannot overwrite a reserved property.
		if(!Key.isExsited(key)) props.put(key, value == null ? "" : value);
		else props.put("ERR:" + key, value == null ? "" : value);
	}
	
	/**
	 * 同上
	 */
	public void addProp(Key key, String value) {
		// There is no reserved-word check here: the Key's own id becomes the property name.
		props.put(key.getKeyId(), value == null ? "" : value);
	}
	
	public Map<String, String> getProps() {
		return props;
	}
	
	public EventRequest bldMsg() {
		EventRequest req = null;
		try {
			EventRequest.Builder builder = EventRequest.newBuilder();
			
			builder.setTimestamp(timestamp);
			builder.setEventId(id);
			builder.setAppId(appId);
			String sessionId = RequestBuilder.getSessionId();
			String hardwareType = Agnes.getInstance().getHardwareType();
            builder.setSessionId(sessionId);
            builder.setHardwareType(hardwareType);
			if(widgetId != null) builder.setWidgetId(widgetId);
	        if(pushId != null) builder.setPushId(pushId);
	        if(getResult() != null) builder.setResult(getResult());
		    // These are written after the caller's properties, so the two entries replace any
		    // same-named ones added earlier.
		    if(getAppVersion() != null) props.put("app_version", getAppVersion());
		    
		    props.put("app_run_id", appRunId);
	        for (Entry<String, String> item : props.entrySet()) {
	        	Property.Builder prop = Property.newBuilder();
	        	prop.setKey(item.getKey());
	        	prop.setValue(item.getValue());
	        	builder.addProperty(prop);
	        }
	        // Emptying the map means a later bldMsg call sends only app_version and app_run_id
	        // again; this step is skipped if an exception is thrown before it.
	        props.clear();
			req = builder.build();
		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to build event request", e);
		}
		return req;
	}
}
