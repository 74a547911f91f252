package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.AppStore;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.TriggerSourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * App object
 * <p>This class includes application state actions, properties and message building</p>
 */
public final class App {

	private static final String TAG = "Agnes_TrackerApp";
	private String id;	//application ID
	private String runId;	//application run ID
	private Version version;	//application version object
	private long timestamp;	//application object creation timestamp
	private boolean userHolder = false;	//signed user ID holder for message builder
	private boolean storeHolder = false;	//application store holder for message builder
	private String userId; //signed user ID
	private AppStore appStore; //application store
	private Map<String, String> props = new HashMap<String, String>();	//properties of application object
	private List<com.letv.tracker.msg.bean.Action> acts = new ArrayList<com.letv.tracker.msg.bean.Action>();	//actions of application object
	
	/**
	 * Constructor for application include ERR check.
	 * @param _id	application ID
	 */
	App(String _id) {
		if (!AppType.isExsited(_id) && !LeUIApp.isExsited(_id)) {
			this.version = new Version();
			this.id = _id;
			this.runId = UUID.randomUUID().toString().replace("-", "");
		} else {
			this.version = new Version();
			this.id = "ERR:" + _id;
			this.runId = UUID.randomUUID().toString().replace("-", "");
		}
		this.timestamp = System.currentTimeMillis();

	}
	
	/**
	 * Constructor for application with application type
	 * @param type application type
	 */
	App(AppType type) {
		this.version = new Version();
		this.id = type.getAppId();
		this.runId = UUID.randomUUID().toString().replace("-", "");
		this.timestamp = System.currentTimeMillis();

	}
	
	/**
	 * Constructor for application with LeUI Application Type
	 * @param type LeUI Application Type
	 */
	App(LeUIApp type) {
		this.version = new Version();
		this.id = type.getId();
		this.runId = UUID.randomUUID().toString().replace("-", "");
		this.timestamp = System.currentTimeMillis();
	}
	
	/**
	 * Get application ID
	 * @return application ID
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Get application run ID
	 * @return application run ID
	 */
	public String getRunId() {
		return this.runId;
	}
	
	/**
	 * Get application version Object
	 * @return	application Version
	 */
	public Version getVersion() {
		return this.version;
	}
	
	/**
	 * Set signed user id. 
	 * <p>If the input is null, no user id is appended to the next message</p> 
	 * @param userId signed user id
	 */
	public void setSignedUserId(String userId) {
		this.userId = userId;
		if (userId == null) {
			this.userHolder = false;
		} else {
			this.userHolder = true;
		}
	}
	
	/**
	 * Get signed user id
	 * @return signed user id
	 */
	public String getSignedUserId () {
		return this.userId;
	}
	
	/**
	 * Set application store.
	 * @param store	application store
	 */
	public void setAppStore(AppStore store) {
		this.appStore = store;
		this.storeHolder = true;
	}
	
	/**
	 * Get application store string
	 * @return application store
	 */
	public String getAppStore() {
		return this.appStore.toString();
	}
	
	/**
	 * Set channel.
	 * @param channel	channel.
	 */
	public void setChannel(String channel) {
		if (channel != null) {
			this.props.put("channel", channel);
		}
	}
	
	/**
	 * Set start source
	 * @param line	start source
	 */
	public void setStartFrom(String line) {
		if (line != null) {
			this.props.put("startFrom", line);
		}
	}
	
	/**
	 * Set trigger source of application.
	 * @param type	application trigger source type
	 * <p>Refer to {@link com.letv.tracker2.enums.TriggerSourceType TriggerSourceType}</p>
	 */
	public void setTriggerSource(TriggerSourceType type) {
		this.props.put("agnes_triggersource", type.getId());
	}
	
	/**
	 * Add property for application
	 * @param key	property key
	 * @param value	property value
	 */
	public void addProp (String key, String value) {
		if(!Key.isExsited(key)) {
			this.props.put(key, (value == null) ? "" : value);
		} else {
			this.props.put("ERR:" + key, (value == null) ? "" : value);
		}
	}
	
	/**
	 * Add property for application
	 * @param key	property key, enum value of {@link com.letv.tracker2.enums.Key Key}
	 * @param value	property value
	 */
	public void addProp (Key key, String value) {
		this.props.put(key.getKeyId(), (value == null) ? "" : value);
	}
	
	/**
	 * Add statistics.
	 * @param key	statistics key
	 * @param value	statistics value
	 */
	public void addStats(String key, String value) {
		if(!Key.isExsited(key)) {
			this.props.put("stats_" + key, (value == null) ? "" : value);
		} else {
			this.props.put("ERR:stats_" + key, (value == null) ? "" : value);
		}
		
	}
	
	/**
	 * Add statistics
	 * @param key statistics key
	 * @param value statistics value
	 */
	public void addStats(Key key, String value) {
		this.props.put("stats_" + key.getKeyId(), (value == null) ? "" : value);
	}

	public Map<String, String> getProps() {
        return props;
    }
	/**
	 * Application state action
	 * <p>Run action</p>
	 */
	public void run() {
		Action action = new Action("run");
		this.acts.add(action);
	}
	
	/**
	 * Application state action
	 * <p>ready action</p> 
	 */
	public void ready() {
		Action action = new Action("ready");
		this.acts.add(action);
	}
	
	/**
	 * Application state action 
	 * <p>Deactive action</p>
	 */
	public void deactive() {
		Action action = new Action("deactive");
		this.acts.add(action);
	}
	
	/**
	 * Application state action
	 * <p>Deactive action and some reasons of the action</p> 
	 * @param des deactive description reasons
	 */
	public void deactive(String des) {
		Action action = new Action("deactive");
		action.setDes(des);
		this.acts.add(action);
	}
	
	/**
	 * Application state action
	 * <p>Exit action</p> 
	 */
	public void exit() {
		Action action = new Action("exit");
		this.acts.add(action);
	}
	
	/**
	 * Application state action
	 * <p>Exit action with some description</p> 
	 * @param des exit description
	 */
	public void exit(String des) {
		Action action = new Action("exit");
		action.setDes(des);
		this.acts.add(action);
	}
	
	/**
	 * Living user action
	 * <p>Login action</p> 
	 * @param des user info
	 */
	public void login(String des) {
		Action action = new Action("login");
		action.setDes(des);
		this.acts.add(action);
		this.setSignedUserId(des);
	}
	
	/**
	 * Living user action
	 * <p>Logout action</p> 
	 */
	public void logout() {
		Action action = new Action("logout");
		action.setDes(this.getSignedUserId());
		this.acts.add(action);
		this.setSignedUserId(null);
	}
	
	/**
	 * Create event object for connected application.
	 * @param type event type
	 * @return initialed event object
	 * <p>Refer to {@link com.letv.tracker2.enums.EventType EventType}</p>
	 */
	public Event createEvent(EventType type) {
		return new Event(this.id, this.runId, this.version, type);
	}
	
	/**
	 * Create event with typed business event name.
	 * @see App#createEvent(EventType)
	 * @param name event name
	 * @return initialed event object
	 */
	public Event createEvent(String name) {
		if(!EventType.isExsited(name)) {
			return new Event(this.id, this.runId, this.version, name);
		} else {
			return new Event(this.id, this.runId, this.version, "ERR:" + name);
		}
	}
	
	/**
	 * Create widget object for connected application
	 * @param name widget name
	 * @return initialed widget object of application
	 */
	public Widget createWidget(String name) {
		return new Widget(this.id, this.runId, this.version, name);
	}
	
	/**
	 * Create VideoPlay object for connected application.
	 * @return initialed VideoPlay object
	 */
	public VideoPlay createVideoPlay() {
		return new VideoPlay(this.id, this.runId, this.version);
	}
	
	/**
	 * Create MusicPlay object for connected application.
	 * @return initialed MusicPlay object
	 */
	public MusicPlay createMusicPlay() {
		return new MusicPlay(this.id, this.runId, this.version);
	}
	
	/**
	 * Build message of application.
	 * @return built message
	 */
	public AppRequest bldMsg() {
		boolean needBuild = false;
		AppRequest appRequest;
		try{
			AppRequest.Builder builder = AppRequest.newBuilder();
			//append user id
			if (this.userHolder) {
				builder.setUserId(this.userId);
				this.userHolder = false;
				needBuild = true;
			}
			//append app store
			if (this.storeHolder) {
				builder.setAppStore(this.getAppStore());
				this.storeHolder = false;
				needBuild = true;
			}
			//append actions
			if (!this.acts.isEmpty()) {
				for(com.letv.tracker.msg.bean.Action action : this.acts) {
					builder.addAct(RequestBuilder.buildAction(action));
				}
				
				this.acts.clear();
				needBuild = true;
			}
			//append properties
			if (!this.props.isEmpty()) {
				for (Map.Entry<String, String> entry: this.props.entrySet()) {
					Property.Builder pbuilder = Property.newBuilder();
					pbuilder.setKey(entry.getKey());
					pbuilder.setValue(entry.getValue());
					builder.addProperty(pbuilder);
				}
				//Holder property map
				this.props.clear();
				
				needBuild = true;
			}
			
			// a version with required fields also makes the message worth building
			if (!needBuild) {
			    needBuild = this.version.hasRequiredFields();
			}
			
			if (needBuild) {
			    if (this.version.hasRequiredFields()) {
			        builder.setVersion(RequestBuilder.buildVersion(this.version));
			    }
				
				builder.setTimestamp(this.timestamp);
				builder.setAppId(this.id);
				Property.Builder pbuilder = Property.newBuilder();
				pbuilder.setKey("app_run_id");
				pbuilder.setValue(this.runId);
				builder.addProperty(pbuilder);
				String sessionId = RequestBuilder.getSessionId();
				String hardwareType = Agnes.getInstance().getHardwareType(); 
				//append session info
				builder.setSessionId(sessionId);
				//append hardware type
				builder.setHardwareType(hardwareType);
				
			}
			
			appRequest = builder.build();
		} catch (Exception e) {
			TrackerLog.error(TAG, "", "failed to build app request", e);
			appRequest = null;
		}
		
		return appRequest;
	}
}
