/*
 * Records one music playback session and turns it into MusicPlayRequest protobuf messages. Setters
 * stage song metadata, and each action method appends a named Action, often with progress or other
 * properties, to an in-memory list. bldMsg drains the staged fields, the pending actions and the
 * extra properties into one message and clears most of them, so each later call carries only what
 * changed since the previous one. The id, creation timestamp, app id and widget id are repeated in
 * every message so the receiver can join the pieces. When nothing is pending, bldMsg returns null.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.MusicPlayMode;
import com.letv.tracker2.enums.NetworkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MusicPlay {
    private static final String TAG = "AgnesTracker_MusicPlay";

    private String id;
    private long timestamp;

    private String songId;
    /**
     * Set to true by bldMsg once songId has been sent, and reset only by startPlay, so the song id
     * goes out once per started play; calling setSongId alone does not make it resend.
     */
    private boolean songIdReported = false;
    private String preMusicId;
    private String albumId;
    /**
     * Sent only when positive; bldMsg sets it to -1 after sending so it is not repeated.
     */
    private int musicLength;
    private String bitStream;
    private String from;
    private String station;
    private String widgetId;
    private NetworkModel networkModel;
    /**
     * Running heartbeat counter for this object; the shown code never resets it.
     */
    private int heartCount;

    /**
     * Free-form session properties; bldMsg clears them after each message and re-adds app_version
     * and app_run_id each time.
     */
    private Map<String, String> props = new HashMap<>();
    private List<Action> acts = new ArrayList<>();

    private Version appVer;
    private String appId;
    private String appRunId;

    MusicPlay(String appId, String appRunId, Version appVer) {
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        // A random UUID with its four dashes removed (32 hex characters); it stays fixed for the
        // object's life and identifies every message it builds.
        this.id = UUID.randomUUID().toString().replace("-", "");
        // Captured once, so every message reports the creation time of the play, not the time it
        // was built.
        this.timestamp = System.currentTimeMillis();
    }

    MusicPlay(String appId, String appRunId, Version appVer, String widgetId) {
        this.appId = appId;
        this.appVer = appVer;
        this.appRunId = appRunId;
        this.widgetId = widgetId;
        this.id = UUID.randomUUID().toString().replace("-", "");
        this.timestamp = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public String getAppVersion() {
        // Returns null when the version lacks its required fields, and bldMsg then leaves out the
        // app_version property.
        return appVer.hasRequiredFields() ? appVer.toString() : null;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setMusicLength(int musicLength) {
        this.musicLength = musicLength;
    }

    public void setBitStream(String bitStream) {
        this.bitStream = bitStream;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setNetworkModel(NetworkModel networkModel) {
        this.networkModel = networkModel;
    }

    public void setPreMusic(MusicPlay pre) {
        // Keeps only the previous play's id, which bldMsg sends once; pre must not be null because
        // it is dereferenced here.
        this.preMusicId = pre.getId();
    }

    public void setPlayMode(MusicPlayMode mode) {
        if(mode != null) {
            props.put("playMode", mode.toString());
        }
    }

    public void addProp(String key, String value) {
        // A string key for which Key.isExsited is true is stored under an "ERR:" prefix (key "k"
        // becomes "ERR:k") rather than under the reserved name; a null value is stored as an empty
        // string.
        if(!Key.isExsited(key)) {
            this.props.put(key, value == null ? "" : value);
        } else{
            this.props.put("ERR:" + key, value == null ? "" : value);
        }
    }

    public void addProp(Key key, String value){
        // The typed overload skips that check and stores the value under the key's own id.
        this.props.put(key.getKeyId(), value == null ? "" : value);
    }

    public void launch() {
        Action action = new Action("launch");
        acts.add(action);
    }

    public void startInit() {
        Action action = new Action("start_init");
        acts.add(action);
    }

    public void endInit() {
        Action action = new Action("end_init");
        acts.add(action);
    }

    public void startLoad() {
        Action action = new Action("start_load");
        acts.add(action);
    }

    public void endLoad() {
        Action action = new Action("end_load");
        acts.add(action);
    }

    public void startPlay() {
        Action action = new Action("start_play");
        acts.add(action);
        // Starting a play clears the reported flag so the next bldMsg sends songId again.
        songIdReported = false;
    }

    public void switchBitStream(String toBitStream) {
        Action action = new Action("switch_bit_stream");
        action.addProp("bitStream", toBitStream);
        acts.add(action);
    }

    public void switchStation(String station) {
        Action action = new Action("switch_station");
        action.addProp("stationId", station);
        acts.add(action);
    }

    public void switchNetworkModel(NetworkModel networkModel) {
        Action action = new Action("switch_network_model");
        if(networkModel != null) {
            action.addProp("networkModel", networkModel.getId());
        }
        acts.add(action);
    }

    public void sendHeartbeat(int prg, int interval) {
        Action action = new Action("heartbeat");
        action.addProp("prg", String.valueOf(prg));
        action.addProp("interval", String.valueOf(interval));
        // Pre-increment, so the first heartbeat reports heartCount 1, the second 2, and so on.
        action.addProp("heartCount", String.valueOf(++heartCount));
        acts.add(action);
    }

    public void switchPlayMode(MusicPlayMode playMode) {
        Action action = new Action("switch_play_mode");
        if(playMode != null) {
            action.addProp("playMode", playMode.toString());
        }
        acts.add(action);
    }

    public void moveTo(int from, int to) {
        Action action = new Action("move_to");
        action.addProp("from", String.valueOf(from));
        action.addProp("to", String.valueOf(to));
        acts.add(action);
    }

    public void beginBuffer(int prg, BufferCause cause) {
        Action action = new Action("begin_buffer");
        action.addProp("prg", String.valueOf(prg));
        if(cause != null) {
            action.addProp("cause", cause.getId());
        }
        acts.add(action);
    }

    public void endBuffer() {
        Action action = new Action("end_buffer");
        acts.add(action);
    }

    public void cancel(int prg) {
        Action action = new Action("cancel");
        action.addProp("prg", String.valueOf(prg));
        acts.add(action);
    }

    public void finish() {
        Action action = new Action("finish");
        acts.add(action);
    }

    public void failed(int prg, String errMsg) {
        Action action = new Action("failed");
        action.addProp("prg", String.valueOf(prg));
        action.addProp("errMsg", errMsg);
        acts.add(action);
    }

    public void pause(int prg) {
        Action action = new Action("pause");
        action.addProp("prg", String.valueOf(prg));
        acts.add(action);
    }

    public void resume(int prg) {
        Action action = new Action("resume");
        action.addProp("prg", String.valueOf(prg));
        acts.add(action);
    }

    public void addAction(int prg, String action, int duration) {
        // Custom action names get an "ext_" prefix; for example "seek" is recorded as "ext_seek".
        Action a = new Action("ext_" + action);
        a.addProp("prg", String.valueOf(prg));
        a.addProp("duration", String.valueOf(duration));
        acts.add(a);
    }

    public void addAction(int prg, String action, int duration, HashMap<String, String> actProps) {
        Action a = new Action("ext_" + action);
        a.addProp("prg", String.valueOf(prg));
        a.addProp("duration", String.valueOf(duration));
        // actProps must not be null; its entries are added after prg and duration.
        for (Map.Entry<String, String> entry : actProps.entrySet()) {
            a.addProp(entry.getKey(), entry.getValue());
        }
        acts.add(a);
    }

    public MusicPlayRequestProto.MusicPlayRequest bldMsg() {
        try {
            MusicPlayRequestProto.MusicPlayRequest.Builder musicPlay = MusicPlayRequestProto.MusicPlayRequest.newBuilder();
            // Becomes true as soon as any field or action is put into the builder; it decides,
            // together with props, whether a message is produced.
            boolean success = false;
            if(songId != null && !songIdReported) {
                musicPlay.setSongId(songId);
                songIdReported = true;
                success = true;
            }
            if(albumId != null) {
                musicPlay.setAlbumId(albumId);
                // Each staged field is cleared after being copied, making it one-shot: it appears
                // in exactly one message unless set again.
                albumId = null;
                success = true;
            }
            if(musicLength > 0) {
                musicPlay.setMusicLength(musicLength);
                musicLength = -1;
                success = true;
            }
            if(bitStream != null) {
                musicPlay.setBitStream(bitStream);
                bitStream = null;
                success = true;
            }
            if(this.from != null) {
                musicPlay.setFrom(this.from);
                this.from = null;
                success = true;
            }
            if(this.station != null) {
                musicPlay.setStation(this.station);
                this.station = null;
                success = true;
            }
            if(this.networkModel != null) {
                musicPlay.setNetworkModel(this.networkModel.getId());
                this.networkModel = null;
                success = true;
            }
            if(this.preMusicId != null) {
                musicPlay.setPreMusicId(this.preMusicId);
                this.preMusicId = null;
                success = true;
            }
            // Actions are converted in the order they were recorded, then the list is cleared so
            // none are sent twice.
            if(!acts.isEmpty()) {
                for (Action action : acts) {
                    musicPlay.addAct(RequestBuilder.buildAction(action));
                }
                acts.clear();
                success = true;
            }
            // With no new fields, no actions and no props, this block is skipped and the method
            // returns null so the caller can send nothing.
            if(success || !props.isEmpty()) {
                if(getAppVersion() != null) {
                    props.put("app_version", getAppVersion());
                }
                // Added on every build; it is emitted as a property like any user-supplied prop.
                props.put("app_run_id", appRunId);
                for(Map.Entry<String, String> entry : props.entrySet()) {
                    CommonMsgProto.CommonMsg.Property.Builder property = CommonMsgProto.CommonMsg.Property.newBuilder();
                    property.setKey(entry.getKey());
                    property.setValue(entry.getValue());
                    musicPlay.addProperty(property);
                }
                // Cleared only after copying, so props added later start a fresh set for the next
                // message.
                props.clear();
                musicPlay.setTimestamp(timestamp);
                musicPlay.setId(id);
                if(appId != null) {
                    musicPlay.setAppId(appId);
                }
                if(widgetId != null) {
                    musicPlay.setWidgetId(widgetId);
                }
                // Session id and hardware type are read at build time, so they reflect the current
                // values, not those at creation.
                String sessionId = RequestBuilder.getSessionId();
                String hardwareType = Agnes.getInstance().getHardwareType();
                musicPlay.setSessionId(sessionId);
                musicPlay.setHardwareType(hardwareType);
                return musicPlay.build();
            }
        } catch(Exception e) {
            // Any exception while building is logged and ends in a null return, the same result as
            // having nothing to send.
            TrackerLog.error(TAG, "", "Failed to build music play request", e);
        }
        return null;
    }
}
