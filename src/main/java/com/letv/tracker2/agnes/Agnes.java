/*
 * Central tracker object, held as a single process-wide instance. It keeps the configuration, the
 * environment and a cache of App objects, decides from network and battery state whether messages
 * may be sent, and hands built requests to a MessageProcessor through its handler, falling back to
 * saveToLocal when the handler is missing. setContext must run before reporting, since it creates
 * and starts the processor that the report and send methods post to. The hardware type chosen by
 * the first getInstance call is passed to RequestBuilder and read by the senders.
 */
package com.letv.tracker2.agnes;

import android.content.Context;
import android.util.Log;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.MsgType;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class Agnes {
    private static final String TAG = "AgnesTracker_Agnes";
    private static final String REC_FAILED = "Failed to record message to file : ";
    private static final String PUT_FAILED = "Failed to send msgque, save file : ";
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile Agnes instance = null;
    private Configuration conf;
    /**
     * Keyed by app id; a TreeMap iterates in ascending key order, which getPlaySDK relies on.
     */
    private Map<String, App> appList = new TreeMap<String, App>();
    /**
     * Created only in setContext, and null before that.
     */
    private MessageProcessor procTr;
    private Environment env;
    /**
     * Defaults to 1; only the byte constructor changes it.
     */
    private byte hwType = 1;
    private PlaySDK playSDK;
    /**
     * A value of 0 lets the medium and low queues send on any connection; any other value requires
     * wifi or ethernet.
     */
    private int sendCond = 0;

    public Configuration getConf() {
        return conf;
    }

    public byte getHwType() {
        return hwType;
    }

    public void setSendCond(int sendCond) {
        this.sendCond = sendCond;
    }

    private Agnes() {
        RequestBuilder.setDeviceType(hwType);
        // Sets the RequestBuilder device type before creating the configuration and environment;
        // the other constructor does the same with the given hwType.
        conf = new Configuration();
        Log.i(TAG, "agens ctor,hwtype:" + hwType);
        env = new Environment();
    }

    private Agnes(byte hwType) {
        this.hwType = hwType;
        RequestBuilder.setDeviceType(this.hwType);
        conf = new Configuration();
        Log.i(TAG, "agens ctor,hwtype:" + hwType);
        env = new Environment();
    }

    public Configuration getConfig() {
        return conf;
    }

    public Environment getEnv() {
        return env;
    }

    public boolean canSendHigh() {
        return env.getNetwork().isConnected() && env.getBatteryAvailable();
    }

    public boolean canSendMedium() {
        // With sendCond 0, both the medium and the low check equal canSendHigh; canSendLow below
        // uses the same rule.
        if (sendCond == 0) {
            return canSendHigh();
        } else {
            // Only wifi or ethernet qualifies; a connected mobile network does not.
            return (env.getNetwork().isWifi() || env.getNetwork().isEthernet()) && env.getBatteryAvailable();
        }
    }

    public boolean canSendLow() {
        if (sendCond == 0) {
            return canSendHigh();
        } else {
            return (env.getNetwork().isWifi() || env.getNetwork().isEthernet()) && env.getBatteryAvailable();
        }
    }

    public void reportEnv() {
        // With battery available, the environment is posted to the handler as what 0 and nothing
        // is saved; otherwise, or if posting throws TrackerException, it is marked reported and
        // saved with saveToLocal(0).
        if (env.getBatteryAvailable()) {
            try {
                procTr.mHandler.obtainMessage(0, 0, 0, env).sendToTarget();
                return;
            } catch (TrackerException e) {
                TrackerLog.error(TAG, "Env", PUT_FAILED, e);
            }
        }

        try {
            if(!env.isReported()){
                env.setReported(true);
            }
            env.saveToLocal(0);
        } catch (TrackerException e) {
            TrackerLog.error(TAG, "Env", REC_FAILED, e);
        }
    }

    // queues: 0 high, 1 medium, 2 low priority
    private boolean sendMessage(int envQue, int ext, Message msg) {
        // Posts msg to the handler with what equal to envQue for 0, 1 or 2 and returns true; -2
        // returns true without posting; any other value, or an exception while posting, returns
        // false.
        boolean isSend = true;
        if (envQue == -2) {
            // no message queue to send
        } else if (envQue == 0) {
            try {
                // These posts use arg1 and arg2 of 0, unlike the retry posts in the report
                // methods, which set arg1 to 1 and arg2 to a MsgType ordinal.
                procTr.mHandler.obtainMessage(0, 0, 0, msg).sendToTarget();
            } catch (Exception e) {
                TrackerLog.error(TAG, "HighMsg", PUT_FAILED, e);
                isSend = false;
            }
        }else if (envQue == 1) {
            try {
                procTr.mHandler.obtainMessage(1, 0, 0, msg).sendToTarget();
            } catch (Exception e) {
                TrackerLog.error(TAG, "MediumQueue", PUT_FAILED, e);
                isSend = false;
            }
        } else if (envQue == 2) {
            try {
                procTr.mHandler.obtainMessage(2, 0, 0, msg).sendToTarget();
            } catch (Exception e) {
                TrackerLog.error(TAG, "LowQueue", PUT_FAILED, e);
                isSend = false;
            }
        } else {
            isSend = false;
        }
        return isSend;
    }

    public static Agnes getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads from both
        // constructing an instance.
        if (instance == null) {
            synchronized (Agnes.class) {
                if (instance == null) {
                    instance = new Agnes();
                }
            }
        }
        return instance;
    }

    /**
     * hwType only takes effect if no instance exists yet; otherwise the existing instance is
     * returned and the argument is ignored.
     */
    public static Agnes getInstance(byte hwType) {
        if (instance == null) {
            synchronized (Agnes.class) {
                if (instance == null) {
                    instance = new Agnes(hwType);
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        try {
            // Any exception here, including one from a null context, is logged and swallowed, and
            // the remaining setup steps are skipped.
            conf.setLocalPath(context.getFilesDir().getCanonicalPath());
            conf.setCachePath(context.getCacheDir().getCanonicalPath());

            // The processor is started before the environment and the config thread, and the final
            // post sends what 0 with arg1 3 to it.
            procTr = new MessageProcessor();
            procTr.start();
            env.init(context);
            conf.startConfigThread();
            procTr.mHandler.obtainMessage(0, 3, 0, null).sendToTarget();

            Log.i(TAG, "setContext:" + context.getFilesDir().getCanonicalPath());
        } catch (Exception e) {
            Log.e(TAG, "setContext error:" + e.getMessage());
        }
    }

    /**
     * 获取SDK版本号
     */
    public String getVersion() {
        return conf.getAgnesVersion();
    }

    public synchronized App getApp(String appKey) {
        App app = null;
        // Returns the cached App for this key or creates and caches one, so repeated calls share
        // one instance; the three overloads share the same map.
        if (appList.containsKey(appKey)) {
            app = appList.get(appKey);
        } else {
            app = new App(appKey);
            appList.put(appKey, app);
        }
        return app;
    }

    public synchronized App getApp(AppType appType) {
        App app = null;
        String id = appType.getAppId();
        // Keyed by the AppType's id, so an appKey string equal to that id returns the same App.
        if (appList.containsKey(id)) {
            app = appList.get(id);
        } else {
            app = new App(appType);
            appList.put(id, app);
        }
        return app;
    }

    public synchronized App getApp(LeUIApp leuiApp) {
        App app = null;
        String id = leuiApp.getId();
        if (appList.containsKey(id)) {
            app = appList.get(id);
        } else {
            app = new App(leuiApp);
            appList.put(id, app);
        }
        return app;
    }

    public synchronized PlaySDK getPlaySDK() {
        // Built once from the App with the smallest key, since the map is sorted; returns null
        // until an App exists, and apps added later never change it.
        if (playSDK == null && !appList.isEmpty()) {
            Iterator<Map.Entry<String, App>> iter = appList.entrySet().iterator();
            if (iter.hasNext()) {
                App app = iter.next().getValue();
                playSDK = new PlaySDK(app.getId(), app.getRunId(), app.getVersion());
            }
        }
        return playSDK;
    }

    /**
     * 报APP数据
     */
    public void report(App app) {
        // A null app, or a null request from bldMsg, is dropped silently.
        if (app != null) {

            AppRequestProto.AppRequest req = app.bldMsg();
            if (req != null) {
                // Flow shared by every report method: build the request, wrap it with the current
                // ext, and try the medium queue 1.
                int ext = conf.getExt();
                com.letv.tracker.msg.sbean.App message = new com.letv.tracker.msg.sbean.App(ext, req);
                
                if (!sendMessage(1, ext, message)) {
                    // If that post failed, retry with what 1, arg1 1 and the MsgType ordinal; when
                    // the handler is null, the message is saved with saveToLocal(1) instead.
                    if(procTr.mHandler != null){
                        try {
                            procTr.mHandler.obtainMessage(1, 1, MsgType.App.ordinal() , message).sendToTarget();
                        } catch (Exception e) {
                            TrackerLog.error(TAG, "App", REC_FAILED + req.getAppId() + "," + e.getMessage());
                        }
                    }else {
                        message.saveToLocal(1);
                    }
                }
            }
        }
    }

    /**
     * 报EVENT数据
     */
    public void report(Event event) {
        if (event != null) {
            EventRequestProto.EventRequest req = event.bldMsg();
            if (req != null) {
                int ext = conf.getExt();
                com.letv.tracker.msg.sbean.Event message = new com.letv.tracker.msg.sbean.Event(ext, req);
                // Same flow as the app report, tagged with MsgType.Event.
                if (!sendMessage(1, ext, message)) {
                    if(procTr.mHandler != null){
                        try {
                            procTr.mHandler.obtainMessage(1, 1, MsgType.Event.ordinal(), message).sendToTarget();
                        } catch (Exception e) {
                            TrackerLog.error(TAG, "Widget", REC_FAILED + req.getAppId() + e.getMessage());
                        }
                    }else {
                        message.saveToLocal(1);
                    }
                }
            }
        }
    }

    /***
     * 报控件数据
     */
    public void report(Widget widget) {
        if (widget != null) {
            WidgetRequestProto.WidgetRequest req = widget.bldMsg();
            if (req != null) {
                int ext = conf.getExt();
                com.letv.tracker.msg.sbean.Widget message = new com.letv.tracker.msg.sbean.Widget(ext, req);
                // Same flow, tagged with MsgType.Widget.
                if (!sendMessage(1, ext, message)) {
                    if(procTr.mHandler != null){
                        try {
                            procTr.mHandler.obtainMessage(1, 1, MsgType.Widget.ordinal(), message).sendToTarget();
                        } catch (Exception e) {
                            TrackerLog.error(TAG, "Widget", REC_FAILED + req.getAppId() + e.getMessage());
                        }
                    }else{
                        message.saveToLocal(1);
                    }
                }
            }
        }
    }

    public void report(VideoPlay play) {
        if (play != null) {
            PlayRequestProto.PlayRequest req = play.bldMsg();
            if (req != null) {
                int ext = conf.getExt();
                com.letv.tracker.msg.sbean.VideoPlay message = new com.letv.tracker.msg.sbean.VideoPlay(ext, req);
                // Same flow, tagged with MsgType.VideoPlay.
                if (!sendMessage(1, ext, message)) {
                    if(procTr.mHandler != null){
                        try {
                            procTr.mHandler.obtainMessage(1, 1, MsgType.VideoPlay.ordinal(), message).sendToTarget();
                        } catch (Exception e) {
                            TrackerLog.error(TAG, "Widget", REC_FAILED + req.getAppId() + e.getMessage());
                        }
                    }else {
                        message.saveToLocal(1);
                    }
                }
            }
        }
    }

    public void report(MusicPlay play) {
        if (play != null) {
            MusicPlayRequestProto.MusicPlayRequest req = play.bldMsg();
            if (req != null) {
                int ext = conf.getExt();
                com.letv.tracker.msg.sbean.MusicPlay message = new com.letv.tracker.msg.sbean.MusicPlay(ext, req);
                // Same flow, tagged with MsgType.MusicPlay.
                if (!sendMessage(1, ext, message)) {
                    if(procTr.mHandler != null){
                        try {
                            procTr.mHandler.obtainMessage(1, 1, MsgType.MusicPlay.ordinal(), message).sendToTarget();
                        } catch (Exception e) {
                            TrackerLog.error(TAG, "Widget", REC_FAILED + req.getAppId() + e.getMessage());
                        }
                    }else {
                        message.saveToLocal(1);
                    }
                }
            }
        }
    }

    public void report(Batch batch) {
        if (batch != null) {
            BatchRequestProto.BatchRequest req = batch.bldMsg();
            if (req != null) {
                // Batch requests follow the same flow: queue 1 first, then the MsgType.Batch retry
                // or the local save.
                int ext = conf.getExt();
                com.letv.tracker.msg.sbean.Batch message = new com.letv.tracker.msg.sbean.Batch(ext, req);
                if (!sendMessage(1, ext, message)) {
                    if(procTr.mHandler != null){
                        try {
                            procTr.mHandler.obtainMessage(1, 1, MsgType.Batch.ordinal() , message).sendToTarget();
                        } catch (Exception e) {
                            TrackerLog.error(TAG, "Batch", REC_FAILED + req.getAppId() + e.getMessage());
                        }
                    }else {
                        message.saveToLocal(1);
                    }
                }
            }
        }
    }

    public void sendMessage() {
        try {
            // Posts what 0 with arg1 2 and no payload; failures, including a processor not yet
            // created, are only logged.
            procTr.mHandler.obtainMessage(0, 2, 0, null).sendToTarget();
        } catch (Exception e) {
            TrackerLog.error(TAG, "sendMessage", "sendMessage error:" + e.getMessage());
        }
    }

    public String getHardwareType() {
        String hwtypeStr = "";
        // Ranges of the byte: 0 to 15 give "phone", 16 to 31 give "TV", and negatives or values of
        // 32 and above give an empty string; for example, 1 gives "phone" and 20 gives "TV".
        if (hwType >= 0 && hwType <= 15) {
            hwtypeStr = "phone";
        } else if (hwType >= 16 && hwType <= 31) {
            hwtypeStr = "TV";
        }
        return hwtypeStr;
    }
}
