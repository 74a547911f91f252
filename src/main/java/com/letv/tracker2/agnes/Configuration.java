/*
 * Holds the tracker's runtime settings (queue sizes and intervals, heartbeat and query intervals,
 * record limits, paths and report server), seeded with defaults and from a bundled properties file
 * when constructed. A background ConfigThread repeatedly calls getConfigInfo, which fetches a JSON
 * document, overwrites the queue, heartbeat and sync settings, rebuilds the priority and
 * black-list maps, and sets ext. cfgReady turns true once a fetched document is applied or found
 * unchanged. startConfigThread and stopConfigThread share the query flag, which gates fetching
 * without ending the thread's loop.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.util.ConnectionUtil;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.ReportServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置系统参数
 */
public final class Configuration {
    private static final String TAG = "AgnesTracker_Configuration";
    private static final int DEFAULT_BLOCK = 1024 * 100;
    private static final int DEFAULT_MSGINT = 10;
    private static final int DEFAULT_HBINT = 15;
    private static final int DEFAULT_CONFIG_INT = 60;
    private static final int DEFAULT_REC_FILE_SIZE = 1024 * 100;
    private static final int DEFAULT_REC_FOLDER_SIZE = 50;
    private static final int DEFAULT_CLEAN_INT = 10;
    private ReportServer reportServer = ReportServer.PROD;
    private String localPath;
    private String cachePath;
    private ConfigThread configThread;
    /**
     * Starts false and is only ever set to true, by getConfigInfo after a fetch is applied or
     * matches the previous response; no code here resets it.
     */
    private boolean cfgReady = false;
    private String agnesVersion;
    /**
     * Replaced only when a fetched document contains an integer "ext"; otherwise it stays at 2 or
     * at the last fetched value.
     */
    private int ext = 2;
    private int blockSize = DEFAULT_BLOCK;
    private int msgProcessInterval = DEFAULT_MSGINT;
    /**
     * Queue counts and intervals default here and are overwritten from queues.count and
     * queues.interval, keys a, b and c for high, medium and low.
     */
    private int highQueueNum = 50;
    private int highQueueInterval = 1;
    private int mediumQueueNum = 30;
    private int mediumQueueInterval = 1;
    private int lowQueueNum = 20;
    private int lowQueueInterval = 1;
    /**
     * ConfigThread multiplies this by 60,000 to get milliseconds, so the default 60 means one
     * fetch cycle per hour.
     */
    private int queryInterval = DEFAULT_CONFIG_INT; //unit minute
    private int heartbeatInterval = DEFAULT_HBINT;
    private int recFileSize = DEFAULT_REC_FILE_SIZE;
    private int recFiles = DEFAULT_REC_FOLDER_SIZE;
    private int cleanDiskInterval = DEFAULT_CLEAN_INT;
    /**
     * Stays 0 unless the agnes_zone property in the bundled file parses as an integer.
     */
    private int zone = 0;

    /**
     * TrackerLog.setNeedLog is a static switch, so enableLog and disableLog turn logging on or off
     * for every TrackerLog caller, not only this class.
     */
    private void needLog(boolean needlog) {
        TrackerLog.setNeedLog(needlog);
    }

    public void enableLog() {
        needLog(true);
    }

    public void disableLog() {
        needLog(false);
    }

    /**
     * Loops forever: each cycle fetches, then sleeps so the next fetch starts getQueryInterval
     * minutes after this one began; an interrupted sleep is logged and the loop simply continues.
     */
    class ConfigThread extends Thread {
        @Override
        public void run() {
            //query config info
            while (true) {
                long beginTime = System.currentTimeMillis();
                getConfigInfo();
                long endTime = System.currentTimeMillis();
                try {
                    // Example: interval 60 and a fetch taking 2,000 ms give 3,600,000 - 2,000 =
                    // 3,598,000 ms of sleep; if the fetch outlasts the interval the result is not
                    // positive and the next cycle starts at once. The interval is reread every
                    // cycle, so a fetched sync interval takes effect on the following sleep.
                    long sleepTime = beginTime + getQueryInterval() * 1000L * 60 - endTime;
                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    }
                } catch (InterruptedException e) {
                    TrackerLog.error(TAG, "", "Sleep Falied!", e);
                }
            }
        }
    }

    /**
     * Raw text of the last fetched response; an identical response is not parsed again.
     */
    protected String default_control = "";
    /**
     * Keys are "app_widget_event" or "app_act" mapped to a priority; the whole map is replaced on
     * each applied fetch.
     */
    protected Map<String, Integer> priorityMap = new TreeMap<String, Integer>();
    /**
     * Keys are "app_version_widget" or a bare app name, always mapped to -1.
     */
    protected Map<String, Integer> blackMap = new TreeMap<String, Integer>();
    /**
     * Gates fetching in getConfigInfo; stopConfigThread clears it and startConfigThread sets it
     * again when a thread is still alive.
     */
    protected boolean query = true;

    protected final static String AGNES_HOME = "http://agneshome.example/agnes_home/config/query";

    /**
     * Appends every string of the named array to list; a missing key or non-array throws
     * JSONException, which aborts the enclosing section's try block.
     */
    private final void getDims(JSONObject section, String key, List<String> list) throws JSONException {
        JSONArray array = section.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }

    }

    public void getConfigInfo() {
        try {
            TrackerLog.log(TAG, "", "ConfigThread run,qeury:" + query + ",canSendHigh:" + Agnes.getInstance().canSendHigh());
            // Nothing is fetched unless query is set and Agnes reports that high-priority sending
            // is allowed; cfgReady is then left as it was.
            if (query && Agnes.getInstance().canSendHigh()) {
                // get imei
                String imei = Agnes.getInstance().getEnv().getPhone().getSimCards().get(0).getIccid();
                String result = ConnectionUtil.sendGet(AGNES_HOME, imei != null ? "imei=" + imei : "imei=");
                // An unchanged response still marks the configuration ready but skips all parsing
                // below.
                if (!result.equals(default_control)) {
                    default_control = result;
                } else {
                    TrackerLog.log(TAG, "", "No changes to configuration");
                    cfgReady = true;
                    return;
                }
                JSONObject config = new JSONObject(result).getJSONObject("res").getJSONObject("value");
                // Each section has its own try, so a missing or malformed section keeps the
                // previous values of its settings and only logs; within this block the setters run
                // in order, so a missing "b" leaves "a" already applied and the later ones
                // unchanged.
                try {
                    setHighQueueNum(config.getJSONObject("queues").getJSONObject("count").getInt("a"));
                    setMediumQueueNum(config.getJSONObject("queues").getJSONObject("count").getInt("b"));
                    setLowQueueNum(config.getJSONObject("queues").getJSONObject("count").getInt("c"));
                    setHighQueueInterval(config.getJSONObject("queues").getJSONObject("interval").getInt("a"));
                    setMediumQueueInterval(config.getJSONObject("queues").getJSONObject("interval").getInt("b"));
                    setLowQueueInterval(config.getJSONObject("queues").getJSONObject("interval").getInt("c"));
                } catch (Exception ex) {
                    TrackerLog.error(TAG, "", "Failed to get queues' configuration", ex);
                }
                try {
                    setHeartbeatInterval(config.getJSONObject("heartbeat").getInt("interval"));
                } catch (Exception e) {
                    TrackerLog.error(TAG, "", "Failed to get heartbeat configuration", e);
                }

                try {
                    setQueryInterval(config.getJSONObject("sync").getInt("interval"));
                } catch (Exception e) {
                    TrackerLog.error(TAG, "", "Failed to get sync configuration", e);
                }

                List<String> apps = new ArrayList<String>();
                List<String> widgets = new ArrayList<String>();
                List<String> events = new ArrayList<String>();

                List<String> acts = new ArrayList<String>();

                // Built in a local map and assigned to the field only when complete, so readers
                // never see a partial map; if app_priority is absent the field becomes an empty
                // map and earlier priorities are dropped.
                Map<String, Integer> priorityMap = new TreeMap<String, Integer>();
                try {
                    JSONObject priorityObject = config.getJSONObject("app_priority");

                    try {
                        JSONObject evt_pri = priorityObject.getJSONObject("evt_pri");
                        getDims(evt_pri, "apps", apps);
                        getDims(evt_pri, "widgets", widgets);
                        getDims(evt_pri, "events", events);
                        JSONArray values = evt_pri.getJSONArray("values");
                        for (int i = 0; i < values.length(); i++) {
                            // Each row holds indexes into the apps, widgets and events lists plus
                            // the priority at index 3; with apps ["x"], widgets ["w"], events
                            // ["e"], the row [0,0,0,3] stores "x_w_e" with priority 3.
                            JSONArray pri_data = values.getJSONArray(i);
                            String app = apps.get(pri_data.getInt(0));
                            String widget = widgets.get(pri_data.getInt(1));
                            String event = events.get(pri_data.getInt(2));
                            String key = app + "_" + widget + "_" + event;
                            priorityMap.put(key, pri_data.getInt(3));
                            TrackerLog.log(TAG, "", key + ",pri:" + pri_data.getInt(3));
                        }
                    } catch (Exception e) {
                        System.out.println("get event priority error:" + e);
                    }

                    try {
                        JSONObject act_pri = priorityObject.getJSONObject("act_pri");
                        // The action section carries its own app list, so the one from evt_pri is
                        // cleared before reuse.
                        apps.clear();
                        getDims(act_pri, "apps", apps);
                        getDims(act_pri, "acts", acts);
                        JSONArray values = act_pri.getJSONArray("values");
                        for (int i = 0; i < values.length(); i++) {
                            JSONArray pri_data = values.getJSONArray(i);
                            int appIndex = pri_data.getInt(0);
                            int actIndex = pri_data.getInt(1);
                            String app = apps.get(appIndex);
                            String act = acts.get(actIndex);
                            // Example: apps ["x"], acts ["run"] and the row [0,0,1] store "x_run"
                            // with priority 1.
                            String key = app + "_" + act;
                            priorityMap.put(key, pri_data.getInt(2));

                        }
                    } catch (Exception e) {
                        TrackerLog.error(TAG, "", "get action priority error", e);
                    }

                } catch (Exception e) {
                    TrackerLog.error(TAG, "", "get priority error:", e);
                }
                this.priorityMap = priorityMap; //update priorityMap

                //get black list
                Map<String, Integer> blackMap = new TreeMap<String, Integer>();
                try {
                    JSONArray blackList = config.getJSONObject("black_list").getJSONArray("widgets");
                    for (int i = 0; i < blackList.length(); i++) {
                        JSONObject blackObj = blackList.getJSONObject(i);
                        String app = blackObj.getString("app_name");
                        String appVersion = blackObj.getString("app_version");
                        String widgetId = blackObj.getString("widget_id");
                        String key = app + "_" + appVersion + "_" + widgetId;
                        blackMap.put(key, -1);
                    }
                    JSONArray appList = config.getJSONObject("black_list").getJSONArray("apps");
                    for (int i = 0; i < appList.length(); i++) {
                        String app = appList.getString(i);
                        blackMap.put(app, -1);
                    }
                } catch (Exception e) {
                    TrackerLog.error(TAG, "", "Failed to get black list configuration", e);
                }

                this.blackMap = blackMap; //update blacklist

                try {
                    this.ext = config.getInt("ext");
                    TrackerLog.log(TAG, "", "imei:" + imei + ",ext:" + ext);
                } catch (Exception e) {
                    TrackerLog.error(TAG, "", "Failed to get ext info");
                }
                
                TrackerLog.log(TAG, "", "Update configuration");

                cfgReady = true;
            }

        } catch (Throwable e) {
            TrackerLog.error(TAG, "", "Failed to communicating with agnes home", e);
        }
    }

    /**
     * Only the bundled properties are read here; paths, server and intervals keep their defaults
     * until set or fetched.
     */
    Configuration() {
        this.init();
    }

    public boolean isCfgReady() {
        return cfgReady;
    }

    public int getExt() {
        return ext;
    }

    public String getAgnesVersion() {
        return agnesVersion;
    }

    public void setAgnesVersion(String agnesVersion) {
        this.agnesVersion = agnesVersion;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getMsgProcessInterval() {
        return msgProcessInterval;
    }

    public void setMsgProcessInterval(int msgProcessInterval) {
        this.msgProcessInterval = msgProcessInterval;
    }

    public int getHighQueueNum() {
        return highQueueNum;
    }

    public void setHighQueueNum(int highQueueNum) {
        this.highQueueNum = highQueueNum;
    }

    public int getHighQueueInterval() {
        return highQueueInterval;
    }

    public void setHighQueueInterval(int highQueueInterval) {
        this.highQueueInterval = highQueueInterval;
    }

    public int getMediumQueueNum() {
        return mediumQueueNum;
    }

    public void setMediumQueueNum(int mediumQueueNum) {
        this.mediumQueueNum = mediumQueueNum;
    }

    public int getMediumQueueInterval() {
        return mediumQueueInterval;
    }

    public void setMediumQueueInterval(int mediumQueueInterval) {
        this.mediumQueueInterval = mediumQueueInterval;
    }

    public int getLowQueueNum() {
        return lowQueueNum;
    }

    public void setLowQueueNum(int lowQueueNum) {
        this.lowQueueNum = lowQueueNum;
    }

    public int getLowQueueInterval() {
        return lowQueueInterval;
    }

    public void setLowQueueInterval(int lowQueueInterval) {
        this.lowQueueInterval = lowQueueInterval;
    }

    public int getQueryInterval() {
        return queryInterval;
    }

    public void setQueryInterval(int queryInterval) {
        this.queryInterval = queryInterval;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getRecFileSize() {
        return recFileSize;
    }

    public void setRecFileSize(int recFileSize) {
        this.recFileSize = recFileSize;
    }

    public int getRecFiles() {
        return recFiles;
    }

    public void setRecFiles(int recFiles) {
        this.recFiles = recFiles;
    }

    public int getCleanDiskInterval() {
		return cleanDiskInterval;
	}

	public void setCleanDiskInterval(int cleanDiskInterval) {
		this.cleanDiskInterval = cleanDiskInterval;
	}

    public int getZone() {
        return zone;
    }

    /**
     * Priority 0, 1 and 2 select the high, medium and low queue intervals; any other value returns
     * 1.
     */
    public int getDealInterval(int priority) {
        int interval = 1;
        switch (priority) {
            case 0:
                interval = getHighQueueInterval();
                break;
            case 1:
                interval = getMediumQueueInterval();
                break;
            case 2:
                interval = getLowQueueInterval();
                break;
            default:
                break;
        }

        return interval;

    }

    /**
     * The file is looked up relative to this class's package; if it is missing or a value is bad,
     * the exception is logged, and version and zone keep whatever was already set.
     */
    public void init() {
        InputStream in = null;
        try {
            in = this.getClass().getResourceAsStream("agnes.properties");
            Properties prop = new Properties();
            prop.load(in);

            String version = (String) prop.get("agnes_version");
            if (version != null && !version.isEmpty()) {
                this.setAgnesVersion(version);
            }

            // Called even when agnes_version is absent, in which case the version passed is null.
            TrackerLog.setAgnesVersion(getAgnesVersion());
            String zone = (String) prop.get("agnes_zone");
            if (zone != null && !zone.isEmpty()) {
                // A non-numeric value throws NumberFormatException here, caught below, leaving
                // zone at 0.
                this.zone = Integer.parseInt(zone);
                TrackerLog.log(TAG, "", "Configuration zone code:" + this.zone);
            }
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Faild to read property file!", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                TrackerLog.error(TAG, "", "Faild to close property file!", e);
            }
        }
    }

    public void setServer(ReportServer server) {
        this.reportServer = server;
    }

    public ReportServer getServer() {
        return this.reportServer;
    }

    /**
     * Also points MessageUtil's root directory at the same path.
     */
    public void setLocalPath(String path) {
        this.localPath = path;
        MessageUtil.setRootDir(this.localPath);
    }

    /**
     * The same path becomes both MessageUtil's base directory and the TrackerLog output path.
     */
    public void setCachePath(String path) {
        this.cachePath = path;
        MessageUtil.setBaseDir(this.cachePath);
        TrackerLog.setLogPath(this.cachePath);
    }

    /**
     * A new thread is created only if none exists or the old one has terminated, and query is not
     * touched in that case; a live thread is reused and merely re-enabled.
     */
    public void startConfigThread() {
        if (this.configThread == null || this.configThread.getState() == Thread.State.TERMINATED) {
            this.configThread = new ConfigThread();
            this.configThread.start();
        } else {
            query = true;
        }
    }

    /**
     * Only clears query: the thread keeps looping and sleeping but skips fetches, and nothing
     * happens if no thread was ever started.
     */
    public void stopConfigThread() {
        if (this.configThread != null) {
            query = false;
        }
    }
}
