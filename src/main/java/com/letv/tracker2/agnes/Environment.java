/*
 * Gathers a device profile (hardware, OS, SIM and identifiers, accounts, network, CPU, memory and
 * storage) into one tracker message, which is then sent or saved to disk. init fills the holder
 * objects in a fixed order, registers broadcast receivers and a settings observer, and ends by
 * asking Agnes to report the environment. buildMessage turns the state into a full request the
 * first time and into an update request afterwards. The update is built only when the receivers
 * have flagged changes in updateInfo. The SharedPreferences file "agnes" carries the boot session,
 * IMEI and baseband version across process restarts.
 */
package com.letv.tracker2.agnes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.letv.tracker.env.Bootup;
import com.letv.tracker.env.CameraBean;
import com.letv.tracker.env.ExternalStorage;
import com.letv.tracker.env.Hardware;
import com.letv.tracker.env.Network;
import com.letv.tracker.env.OS;
import com.letv.tracker.env.Phone;
import com.letv.tracker.env.Screen;
import com.letv.tracker.env.SimCard;
import com.letv.tracker.error.ExceptionHandler;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker.msg.sender.EnvSender;
import com.letv.tracker.util.Algorithm;
import com.letv.tracker.util.AndroidSysUtil;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.MsgType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Environment message. One instance either collects live device state through init, or wraps a
 * request that was already built and is only passed on.
 */
@SuppressWarnings("deprecation")
public final class Environment extends Message {
    private static final String TAG = "AgnesTracker_" + Environment.class.getSimpleName();

    /**
     * 是否向服务器上报过环境信息. true为上报过, false为没有上报过
     */
    private boolean reported;

    /**
     * Assigned in init; it stays null for the prebuilt-request constructor, and update and cleanup
     * both check it.
     */
    Context context;

    /**
     * env此次上传的信息, 如果为null就表示本次没有需要发送的信息
     */
    private EnvironmentRequestProto.EnvironmentRequest toSend;

    Hardware hardware;

    OS os;

    Phone phone;

    Network network;

    private Bootup bootup;

    /**
     * Change flags set by the receivers under the keys "battery", "network" and "user", each with
     * the value "yes". A non-empty map is what makes buildMessage produce an update request once
     * the full report has gone out.
     */
    Map<String, String> updateInfo = new TreeMap<String, String>();

    TelephonyManager tm;

    private SharedPreferences prefs;
    /**
     * Shared by initBootInfo, getOSInfo, getIMEI and the IMEI retry thread; every write through it
     * is followed by commit.
     */
    SharedPreferences.Editor prefEditor;

    private ContentObserver dataTransferObserver;
    /**
     * Holds the system setting read by readUserPermission; the observer rewrites it on its handler
     * thread, hence volatile. A value of 1 means the user allowed upload.
     */
    volatile int dataTransfer;

    private boolean isFirstLaunch = true;

    /**
     * Cleared only when initBootInfo finds that the stored boot session is still current.
     */
    boolean isFirstUpdate = true;


    /**
     * Wraps a request that was already built; buildMessage then only adds network info if the
     * request has none.
     */
    Environment(EnvironmentRequestProto.EnvironmentRequest toSend) {
        this.toSend = toSend;
    }

    /**
     * Creates the holders that init and the receivers write into; phone and bootup stay null until
     * init runs.
     */
    Environment() {
        hardware = new Hardware();
        os = new OS();
        network = new Network();
    }

    /**
     * Keys looked up in the property map from AndroidSysUtil.getProps, which getHardwareInfo and
     * getOSInfo receive.
     */
    private static final String PROPERTY_BUILD_ID            = "ro.build.id";
    private static final String PROPERTY_BUILD_TAG           = "ro.build.tags";
    private static final String PROPERTY_ANDROID_VERSION     = "ro.build.version.release";
    private static final String PROPERTY_BUILD_INCREMENTAL   = "ro.build.version.incremental";
    private static final String PROPERTY_BUILD_MODEM_VERSION = "gsm.version.baseband";
    private static final String PROPERTY_LETV_BRANCH         = "ro.letv.release.branch";
    private static final String PROPERTY_LETV_RELEASE        = "ro.letv.release.tag";

    /**
     * The first call on a fresh object builds the full environment request and marks it reported.
     * Later calls build an update request only when updateInfo holds flags, and then drop the
     * flags. When a request is already pending, it only adds network info that is missing. Errors
     * are logged, and toSend keeps whatever value it had.
     */
    @Override
    public void buildMessage() {
        try {
            if (toSend == null) {
                if (!isReported()) {
                    setReported(true);
                    toSend = RequestBuilder.buildEnvironmentRequest(this);
                } else {
                    // With no pending changes toSend stays null, so sendToServer and saveToLocal
                    // do nothing.
                    if (!updateInfo.isEmpty()) {
                        toSend = RequestBuilder.buildEnvironmentUpdateRequest(this);
                        clearUpdateInfo();
                    }
                }
            } else if (!toSend.hasNetworkType()) {
                // Adds network type to a prebuilt request once, since the request then reports
                // hasNetworkType.
                toSend = RequestBuilder.addNetworkInfo(toSend);
            }
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "buildMessage error", e);
        }
    }

    /**
     * requestId is not used here. The result is true only when buildMessage left a request to hand
     * to EnvSender.
     */
    @Override
    public boolean sendToServer(int requestId) {
        boolean result = false;
        buildMessage();
        if (toSend != null) {
            EnvSender.getInstance().send(toSend);
            // Clearing the request means the next call builds again from updateInfo and does not
            // resend this one.
            toSend = null;
            TrackerLog.log(TAG, "", "env:@" + Integer.toHexString(hashCode()) + ",Send success.");
            result = true;
        }
        return result;
    }

    /**
     * Writes the pending request in protobuf form to a file in the unsent directory. Synchronized
     * so that two saves cannot build and clear toSend at the same time.
     */
    @Override
    public synchronized void saveToLocal(int requestId) {
        TrackerLog.log(TAG, "", "saveToLocal:env");
        buildMessage();
        if (toSend != null) {
            // The name joins the message type, the caller's requestId, a fixed "2" and the
            // request's own id, and MessageUtil.nextFileName then derives the final path from it.
            String fileName = MsgType.Environment + "_" + requestId + "_2_" + toSend.getRequestId();
            fileName = MessageUtil.nextFileName(MessageUtil.getUnsentDir() + "/" + fileName);
            TrackerLog.log(TAG, "", "saveToLocal:" + fileName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fileName);
                toSend.writeTo(fileOutputStream);
            } catch (Exception e) {
                TrackerLog.error(TAG, "", "saveToLocal:" + fileName + " failed", e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        TrackerLog.error(TAG, "", "close file outputstream error", e);
                    }
                }
            }
            // Cleared whether or not the write succeeded, so this object does not write the same
            // request a second time.
            toSend = null;
        }
    }

    public Hardware getHardware() {
        return hardware;
    }

    public OS getOS() {
        return os;
    }

    public Network getNetwork() {
        return network;
    }

    public Bootup getBootup() {
        return bootup;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public Phone getPhone() {
        return phone;
    }

    /**
     * The TV will always upload battery info.
     */
    public boolean getBatteryAvailable() {
        // Returns true for hardware types 16 to 31, for an unknown level of -1, for a level above
        // 15, or while charging. For example, level 10 on a phone that is not charging gives
        // false, and level 10 while charging gives true.
        byte hwtype = (byte) Agnes.getInstance().getHwType();
        if ((hwtype >= 16 && hwtype <= 31) || hardware.getBattery().getLevel() == -1
            || hardware.getBattery().getLevel() > 15
            || hardware.getBattery().isCharging()) {
            return true;
        }
        return false;
    }

    /**
     * 获取用户是否同意上传数据的标识
     * 
     * @return `true` if allowed, 1
     */
    public boolean isUserAllowed() {
        // Any value other than 1, including the default 0 when the setting is absent, counts as
        // not allowed.
        return dataTransfer == 1;
    }

    public Map<String, String> getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Replaces the map rather than emptying it.
     */
    public void clearUpdateInfo() {
        updateInfo = new TreeMap<String, String>();
    }

    public synchronized void setReported(boolean reported) {
        this.reported = reported;
    }

    public synchronized boolean isReported() {
        return reported;
    }

    /**
     * Call this when the environment is no longer used, so the system does not keep calling into
     * it.
     */
    public void cleanup() {
        // The settings observer and the broadcast receivers are removed here.
        if (dataTransferObserver != null) {
            context.getContentResolver().unregisterContentObserver(dataTransferObserver);
        }
        // A receiver that was never registered, because init stopped before registerBroadcasts,
        // makes unregisterReceiver throw IllegalArgumentException, which unregisterQuietly
        // swallows.
        if (context != null) {
            unregisterQuietly(mBatInfoReveiver);
            unregisterQuietly(mWifiInfoReveiver);
            unregisterQuietly(accountChangeReceiver);
        }
    }

    /**
     * Unregistering a receiver drops every filter it was registered with, so accountChangeReceiver
     * needs only one call.
     */
    private void unregisterQuietly(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Receiver was not registered", e);
        }
    }

    /**
     * Refreshes the root flag and the first SIM card's telephony values. Without a context, and
     * with no TelephonyManager yet, it returns before changing anything.
     */
    public void update() {
        // The TelephonyManager is fetched lazily, so update also works on an object whose init did
        // not get that far.
        if (tm == null) {
            if (context == null) {
                return;
            }
            try {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                TrackerLog.error(TAG, "", "Failed to update environment info", e);
            }
        }

        // The root check runs outside the try below, so it is refreshed even when reading the SIM
        // values fails.
        os.setRooted(AndroidSysUtil.isRoot());

        try {
            // Updates card 0 in place. If the card list is empty or tm is still null, the
            // exception is caught and only logged.
            if (phone != null) {
                SimCard simCard = phone.getSimCards().get(0);
                simCard.setOperatorName(tm.getNetworkOperatorName());
                simCard.setNetworkTypeName(getNetworkName(tm.getNetworkType()));
                simCard.setSimState(tm.getLine1Number());
                simCard.setPhoneNumber(tm.getSubscriberId());
                phone.setSimCard(0, simCard);
            } else {
                // No phone yet, so a new one with a single card is built from the same four
                // telephony values.
                phone = new Phone();
                SimCard simCard = new SimCard();
                simCard.setOperatorName(tm.getNetworkOperatorName());
                simCard.setNetworkTypeName(getNetworkName(tm.getNetworkType()));
                simCard.setSimState(tm.getLine1Number());
                simCard.setPhoneNumber(tm.getSubscriberId());
                phone.addSimCard(simCard);
            }
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Update failed! Failed to get Simcards");
        }
    }

    /**
     * Keeps one session id per device boot, so process restarts within the same boot reuse it. Run
     * it only after prefs and prefEditor are set.
     */
    private void initBootInfo() {
        // Boot time is wall-clock now minus the time since boot, in milliseconds. It shifts if the
        // wall clock is changed, which the tolerance below absorbs.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long startTime = prefs.getLong("startTime", 0);
        String startId = prefs.getString("startId", "");
        // A new session starts when no id is stored or the stored boot time differs by 3000 ms or
        // more. For example, stored 1,000,000 and computed 1,001,500 give a difference of 1,500,
        // so the id is reused. Computed 1,004,000 gives 4,000, so a new id is made.
        if (startId.isEmpty() || bootTime - startTime >= 3000 || bootTime - startTime <= -3000) {
            startId = UUID.randomUUID().toString().replace("-", "");
            bootup = new Bootup(startId, bootTime);
            prefEditor.putLong("startTime", bootTime);
            prefEditor.putString("startId", startId);
            prefEditor.commit();
        } else {
            // The session reuses the stored boot time rather than the one just computed, so the
            // value does not drift between restarts.
            bootup = new Bootup(startId, startTime);
            isFirstLaunch = false;
            isFirstUpdate = false;
        }
        // Every request from RequestBuilder carries this id as its session id.
        RequestBuilder.setSessionId(startId);
        Log.i(TAG, "Start id " + startId);
    }


    /**
     * Copies battery level, scale, temperature text, plug type and charging state into the battery
     * holder. Each broadcast flags an update.
     */
    private BroadcastReceiver mBatInfoReveiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registration delivers the current
            // state at once and sets the "battery" flag right away.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                hardware.getBattery().setLevel(intent.getIntExtra("level", 0));
                hardware.getBattery().setScale(intent.getIntExtra("scale", 0));
                hardware.getBattery().setText(String.valueOf(intent.getIntExtra("temperature", 0)));
                // Plug type codes: "0" for none or unknown, "1" for AC, "2" for USB and "3" for
                // wireless. Wireless is only checked on API 17 and above, where the constant
                // exists.
                String strPlugType = "0";
                int plugType = intent.getIntExtra("plugged", 0);
                if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {
                    strPlugType = "1";
                } else if (plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                    strPlugType = "2";
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                           && plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    strPlugType = "3";
                }
                hardware.getBattery().setType(strPlugType);
                // A full battery counts as charging, which is what makes getBatteryAvailable
                // return true while the device stays plugged in at 100.
                int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                                     || status == BatteryManager.BATTERY_STATUS_FULL;
                hardware.getBattery().setIsCharging(isCharging ? "true" : "false");
                // Set on every battery broadcast, even when no value changed.
                updateInfo.put("battery", "yes");
            }
        }
    };

    /**
     * Records the SSID when the active network is Wi-Fi and connected. Other network changes leave
     * the network holder and updateInfo unchanged.
     */
    private BroadcastReceiver mWifiInfoReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(
                    Context.CONNECTIVITY_SERVICE);
                if (connectMgr == null) {
                    return;
                }
                NetworkInfo info = connectMgr.getActiveNetworkInfo();
                if (info == null) {
                    return;
                }
                // Mobile or disconnected states return without setting the "network" flag.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        if (wifiMgr == null) return;
                        WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
                        if (wifiinfo != null) {
                            String ssid = wifiinfo.getSSID();
                            network.setSsid(ssid);
                            // Flags a network update even when the SSID is the same as before.
                            updateInfo.put("network", "yes");
                        }
                    }
                }
            }
        }
    };

    /**
     * Wires up battery, connectivity and the four account actions. The account receiver is
     * registered once for each action, and every one of them goes through the same handler.
     */
    private void registerBroadcasts() {
        context.registerReceiver(mBatInfoReveiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); //电池信息
        context.registerReceiver(mWifiInfoReveiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")); //网络信息
        // These account receivers call getLogUserInfo, which does nothing useful until init has
        // created phone.
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_LOGIN)); //账户广播
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_LOGOUT));
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_LOGOUT_SAVE));
        context.registerReceiver(accountChangeReceiver, new IntentFilter(LETV_ACCOUNT_TOKEN_UPDATE));
    }

    /**
     * With no property map, the vendor version falls back to Build.DISPLAY. Device type is set to
     * Phone in either case.
     */
    private void getHardwareInfo(Map<String, String> props) {
        if (props != null) {
            String versionBuild = props.get(PROPERTY_BUILD_ID);

            hardware.getVendor().getVersion().setVersion(versionBuild);
        } else {
            // In case of failure, just use return basic version info.
            hardware.getVendor().getVersion().setVersion(Build.DISPLAY);
        }
        hardware.getVendor().setName(Build.BRAND);
        hardware.setModel(Build.MODEL);
        hardware.setDeviceType(Hardware.Type.Phone);
    }

    /**
     * The Android version and branch come only from the property map. The baseband version is
     * taken from the prefs cache first, so a cached value wins over a newer property.
     */
    private void getOSInfo(Map<String, String> props) {
        os.setType(OS.Type.Android);

        if (props != null) {
            String version = props.get(PROPERTY_ANDROID_VERSION);
            String releases = props.get(PROPERTY_LETV_BRANCH);
            os.getVersion().setVersion(version);
            os.setBuildId(releases);
        } else {
            Log.e(TAG, "Failed to get os version and letv release branch");
        }

        // The baseband value is cached only when the property exists. An empty cache with a
        // missing property leaves the OS name unset.
        String cp_version = prefs.getString("cp_version", "");
        if (!cp_version.isEmpty()) {
            os.setName(cp_version);
            Log.i(TAG, "Get cp version from cache");
        } else if (props != null) {
            String version_cp = props.get(PROPERTY_BUILD_MODEM_VERSION);
            if (version_cp != null) {
                os.setName(props.get(PROPERTY_BUILD_MODEM_VERSION));
                prefEditor.putString("cp_version", version_cp);
                prefEditor.commit();
            }
        } else {
            Log.e(TAG, "Failed to get baseband version now");
        }

        os.setRooted(AndroidSysUtil.isRoot());
    }

    private void getPhoneInfo() {
        // Each init replaces any phone set earlier, including one passed to setPhone.
        phone = new Phone();
        SimCard simCard = new SimCard();
        // Card and zone first: the config query reads card 0 and the environment request the
        // zone, also when reading the telephony values below throws (SecurityException without
        // the phone permission).
        phone.addSimCard(simCard);
        Configuration config = Agnes.getInstance().getConfig();
        phone.setPhoneType(String.valueOf(config.getZone()));
        getIMEI(simCard);

        simCard.setOperatorName(tm.getNetworkOperatorName());
        simCard.setNetworkTypeName(getNetworkName(tm.getNetworkType()));
        simCard.setSimState(tm.getLine1Number());
        simCard.setPhoneNumber(tm.getSubscriberId());
    }

    /**
     * Fills the user serial on phone; if getPhoneInfo failed before creating phone, getLogUserInfo
     * only logs.
     */
    private void initUserInfo() {
        AccountManager mAccountManager;
        mAccountManager = AccountManager.get(context);
        if (mAccountManager != null) {
            getLogUserInfo(mAccountManager);
        }
    }

    /**
     * Sets the active network type, the Wi-Fi MAC and, when on Wi-Fi, the SSID and dotted IPv4
     * address.
     */
    private void getNetworkInfo() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Busy-waits in 200 ms steps until the service is available; an interrupt is logged and
        // the loop goes on.
        while (conMgr == null) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        // The type code is stored only when background data is enabled and the network is
        // connected, otherwise it keeps its previous value.
        if ((info != null) && (conMgr.getBackgroundDataSetting()) && info.isConnected()) {
            network.setTypeCode(info.getType());
        }

        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        while (wifiMgr == null) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
        if (wifiinfo != null) {
            // The MAC address is what is stored through setIpAddress.
            String mac = wifiinfo.getMacAddress();
            network.setIpAddress(mac);

            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    int IP = wifiinfo.getIpAddress();
                    String gateway = String.format("%d.%d.%d.%d",
                                                   (IP & 0xff),
                                                   (IP >> 8 & 0xff),
                                                   (IP >> 16 & 0xff),
                                                   (IP >> 24 & 0xff));
                    network.setSsid(wifiinfo.getSSID());
                    network.setGateway(gateway);
                }
            }
        }
    }


    /**
     * CPU, screen, memory and storage details for the full report. A failure in any step skips the
     * steps after it, since init wraps them in a single try.
     */
    private void getAdditionalHardwareInfo() {
        hardware.getCpu().setArchitecture(getCpuArchit());
        hardware.getCpu().setCoreCount(getCpuNumCores());
        hardware.getCpu().setMaxFrequency(getMaxCpuFreq());
        getScreenInfo(context);
        getStorageInfo();
        getExternalStorageInfo(context);
    }

    /**
     * Each collection step runs in its own try, so one failure does not stop the rest. The
     * messages are joined and passed to ExceptionHandler once. Call it from a thread with a
     * Looper: readUserPermission creates a Handler there.
     */
    public void init(final Context context) {
        Log.i(TAG, "Start to initialize env");

        // Read once, then shared by getHardwareInfo and getOSInfo; a null map makes both use their
        // fallbacks.
        Map<String, String> props = AndroidSysUtil.getProps();

        this.context = context;

        StringBuffer errMsg = new StringBuffer();

        try {
            // Prefs must exist before initBootInfo, getOSInfo and getIMEI. Repeated init calls
            // keep the first preferences.
            if (prefs == null) {
                prefs = context.getSharedPreferences("agnes", Context.MODE_PRIVATE);
                prefEditor = prefs.edit();
            }

            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Blocks the calling thread until the telephony service appears; getPhoneInfo and
            // getIMEI depend on tm being set.
            while (tm == null) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error : ", e);
                }
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }

            // The session id must be set in RequestBuilder before reportEnv at the end builds the
            // request.
            try {
                initBootInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env boot info init failed!", e);
                errMsg.append("  [initBootInfo ERR]");
                errMsg.append(e.getMessage());
            }

            try {
                readUserPermission();
            } catch (Exception e) {
                Log.e(TAG, "Env user permission failed!", e);
                errMsg.append("  [readUserPermission ERR]");
                errMsg.append(e.getMessage());
            }

            try {
                getHardwareInfo(props);
            } catch (Exception e) {
                Log.e(TAG, "Env get hardware basic failed!", e);
                errMsg.append("  [getHardwareInfo ERR]");
                errMsg.append(e.getMessage());
            }

            try {
                getOSInfo(props);
            } catch (Exception e) {
                Log.e(TAG, "Env get OS basic failed!", e);
                errMsg.append("  [getOSInfo ERR]");
                errMsg.append(e.getMessage());
            }

            // Must run before initUserInfo, because getLogUserInfo skips everything while phone is
            // null.
            try {
                getPhoneInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get simcard failed!", e);
                errMsg.append("  [getPhoneInfo ERR]");
                errMsg.append(e.getMessage());
            }

            // This runs before registerBroadcasts, so the first user id comes from this call and
            // later ones from accountChangeReceiver.
            try {
                initUserInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get user id failed!", e);
                errMsg.append("  [initUserInfo ERR]");
                errMsg.append(e.getMessage());
            }

            try {
                getNetworkInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get network failed!", e);
                errMsg.append("  [getNetworkInfo ERR]");
                errMsg.append(e.getMessage());
            }

            try {
                getAdditionalHardwareInfo();
            } catch (Exception e) {
                Log.e(TAG, "Env get additional hardware info failed!", e);
                errMsg.append("  [getAdditionalHardwareInfo ERR]");
                errMsg.append(e.getMessage());
            }

            try {
                registerBroadcasts();
            } catch (Exception e) {
                Log.e(TAG, "Env register broadcast failed!", e);
                errMsg.append("  [registerBroadcasts ERR]");
                errMsg.append(e.getMessage());
            }
            // Empty means every step succeeded.
            String errStr = errMsg.toString();
            if (!errStr.isEmpty()) {
                ExceptionHandler.initEnvFailed(errStr);
            }

            Log.i(TAG, "Finished initialize env");
        } catch (Exception e) {
            Log.e(TAG, "Env init failed!", e);

            ExceptionHandler.initEnvFailed(e.getMessage());
        }

        Log.i(TAG, "Send full env info");
        // Runs even when init failed, so a report is requested with whatever was collected.
        Agnes.getInstance().reportEnv();
    }

    /**
     * Reads the upload consent setting, then watches it. Each change re-reads the value and asks
     * Agnes to report again.
     */
    private void readUserPermission() {
        try {
            // try reading user permission setting from system settings
            String prop = LEUI_EXP_PROGRAM_ENABLED;
            // If reading the setting fails, dataTransfer keeps its current value, 0 on a fresh
            // object, so upload counts as not allowed.
            dataTransfer = Settings.System.getInt(context.getContentResolver(), prop, 0);

            Log.i(TAG, "Get user permission " + dataTransfer);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get system value " + LEUI_EXP_PROGRAM_ENABLED, e);
        }

        // watch permission settings updates
        dataTransferObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Log.i(TAG, "User permission updated, resend full env");
                dataTransfer = Settings.System.getInt(context.getContentResolver(), LEUI_EXP_PROGRAM_ENABLED, 0);
                Agnes.getInstance().reportEnv();
            }
        };

        // Observing descendants too (true) means any URI under this setting also triggers a
        // report.
        context.getContentResolver()
            .registerContentObserver(Settings.System.getUriFor(LEUI_EXP_PROGRAM_ENABLED), true, dataTransferObserver);
    }

    private static final String CPU_PATH = "/sys/devices/system/cpu/";

    private static final String CPU_INFO = "/proc/cpuinfo";

    private static final String MEM_INFO = "/proc/meminfo";

    private static final String ACCOUNT_TYPE = "com.letv";

    private static final String LETV_ACCOUNT_LOGOUT = "com.letv.android.account.ACTION_LOGOUT";
    private static final String LETV_ACCOUNT_LOGOUT_SAVE = "com.letv.android.account.ACTION_LOGOUT_SAVE";
    private static final String LETV_ACCOUNT_LOGIN = "com.letv.android.account.ACTION_LOGIN";
    private static final String LETV_ACCOUNT_TOKEN_UPDATE = "com.letv.android.account.ACTION_TOKEN_UPDATE";

    private static final String LEUI_EXP_PROGRAM_ENABLED = "leui_exp_program_enabled";

    /**
     * Uses the telephony device id, or else the last line of the eth0 MAC file with colons
     * removed. For example, "00:11:22:33:44:55" becomes "001122334455" before
     * Algorithm.stringChangeCapital. Returns null when neither is available.
     */
    final String getTVImei() {
        String deviceId = tm.getDeviceId();
        if (deviceId == null || deviceId.isEmpty()) {
            // Without a device id, derive one from the ethernet MAC address
            String macSerial = "";
            FileReader fstream = null;
            BufferedReader in = null;
            try {
                fstream = new FileReader("/sys/class/net/eth0/address");
                //本机真实的ethernet的mac
                in = new BufferedReader(fstream, 8192);
                //建立输入流缓冲区
                String line = null;
                // Keeps only the last line read.
                while ((line = in.readLine()) != null) {
                    macSerial = line;
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (fstream != null) {
                        fstream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if ((macSerial == null) || macSerial.isEmpty()) {
                Log.i(TAG, "getTVImei mac null");
                return null;
            }

            String mac_Capital = "";
            // A single-character value is left out and reaches stringChangeCapital as an empty
            // string.
            if (macSerial.length() > 1) {
                String[] macStrings = macSerial.split(":");
                for (int i = 0; i < macStrings.length; i++) {
                    mac_Capital += macStrings[i];
                }
            }
            // Only the MAC path goes through stringChangeCapital; a device id from tm is returned
            // unchanged.
            deviceId = Algorithm.stringChangeCapital(mac_Capital);
        }

        Log.i(TAG, "getTVImei imei:" + deviceId);
        return deviceId;
    }

    /**
     * Sets the device identifier on simCard. It uses the cached "imei" when present, so an
     * identifier stays the same across runs once it has been found.
     */
    public void getIMEI(SimCard simCard) {
        // Only real identifiers are cached, never the fallback ids below, so a device that lacked
        // one is asked again on the next init.
        String imei = prefs.getString("imei", "");
        if (!imei.isEmpty()) {
            simCard.setIccid(imei);
            TrackerLog.log(TAG, "", "Get imei from cache:" + imei);
            return;
        }
        byte hwtype = Agnes.getInstance().getHwType();
        Log.i(TAG, "getIMEI hwtype:" + hwtype);
        // Hardware types 16 to 31 take the getTVImei path, the same range getBatteryAvailable
        // treats as always reporting battery.
        if (hwtype <= 31 && hwtype > 15) {
            imei = getTVImei();
            Log.i(TAG, "getIMEI call getTVImei frist time:" + imei);
        } else {
            // getImei() may be missing on older systems, fall back to getDeviceId()
            try {
                imei = tm.getImei();
                Log.i(TAG, "getIMEI:" + imei);
            } catch (NoSuchMethodError e) {
                TrackerLog.error(TAG, "", "Failed to use method getImei(), "
                                          + "seems not running in Android 5+ system");
                imei = tm.getDeviceId();
            }
        }
        // A real identifier goes through setIccid; the fallback below goes through setImsi
        // instead.
        if (imei != null && !imei.isEmpty()) {
            simCard.setIccid(imei);
            prefEditor.putString("imei", imei);
            prefEditor.commit();
        } else {
            String android_id = "";
            if (context != null) {
                android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // If ANDROID_ID is also missing, the fallback becomes "imei_" followed by 32 hex
            // digits of a random UUID, so it differs on every run.
            if ((android_id == null) || android_id.isEmpty()) {
                android_id = "imei_" + UUID.randomUUID().toString().replace("-", "");
            }
            simCard.setImsi(android_id);
            TrackerLog.log(TAG, "", "Failed to get IMEI, using " + android_id + " instead");
            // Retries up to five times, 5 seconds apart, for at most about 25 seconds. A success
            // is only cached in prefs, so it appears on the SIM card at the next getIMEI call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 5; i++) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e1) {
                            Log.e(TAG, "Error: ", e1);
                        }
                        TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = null;
                        try {
                            imei = tm.getImei();
                        } catch (NoSuchMethodError e) {
                            TrackerLog.error(TAG, "", "Failed to use method getImei(), "
                                                      + "seems not running in Android 5+ system");
                            imei = tm.getDeviceId();
                        }
                        if (imei != null && !imei.isEmpty()) {
                            prefEditor.putString("imei", imei);
                            prefEditor.commit();
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Puts the uid from each account's UserInfo JSON into the phone serial, joined with commas.
     * For example, uids "12" and "34" give "12,34". A bad entry is logged and skipped.
     */
    public void getLogUserInfo(AccountManager mAccountManager) {
        String userId = null;
        Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        if (phone != null) {
            if ((accounts != null) && (accounts.length > 0)) {
                for (int i = 0; i < accounts.length; i++) {
                    Account account = accounts[i];
                    try {
                        String userDataStr = null;
                        if (mAccountManager.getUserData(account, "UserInfo") != null) {
                            if (mAccountManager.getUserData(account, "UserInfo").length() > 0) {
                                userDataStr = mAccountManager.getUserData(account, "UserInfo");
                                JSONObject jsonObj = new JSONObject(userDataStr);
                                String uidStr = jsonObj.getString("uid"); //用户ID
                                // The first uid starts the list; later ones are appended after a
                                // comma.
                                if (userId != null) {
                                    userId = userId + "," + uidStr;
                                } else {
                                    userId = uidStr;
                                }
                            }
                        }
                    } catch (Exception e) {
                        TrackerLog.error(TAG, "", "Error occurs when getting User bean!", e);
                    }
                }
                // If no account had usable UserInfo, userId is still null and the serial is
                // cleared.
                phone.setSerial(userId);
            } else {
                phone.setSerial(null);
                Log.i(TAG, "Get No User Account");
            }
        } else {
            Log.i(TAG, "Phone is null. Get No UserInfo");
        }
    }

    /**
     * Codes 1 to 15 follow the TelephonyManager NETWORK_TYPE values. 0 and any other code give
     * "UNKNOWN".
     */
    public static String getNetworkName(int networktype) {
        switch (networktype) {
            case 1:
                return "GPRS";
            case 2:
                return "EDGE";
            case 3:
                return "UMTS";
            case 4:
                return "CDMA";
            case 5:
                return "CDMA - EvDo rev. 0";
            case 6:
                return "CDMA - EvDo rev. A";
            case 7:
                return "CDMA - 1xRTT";
            case 8:
                return "HSDPA";
            case 9:
                return "HSUPA";
            case 10:
                return "HSPA";
            case 11:
                return "iDEN";
            case 12:
                return "CDMA - EvDo rev. B";
            case 13:
                return "LTE";
            case 14:
                return "CDMA - eHRPD";
            case 15:
                return "HSPA+";
            default:
                break;
        }
        return "UNKNOWN";
    }

    /**
     * Counts the per-core entries under the CPU sysfs directory. Names such as cpufreq or cpuidle
     * do not match the pattern.
     */
    public int getCpuNumCores() {
        // Matches the per-core directories cpu0, cpu1, ...
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
        }

        int cpuNum = 0;
        try {
            File file = new File(CPU_PATH);
            File[] cpuFiles = file.listFiles(new CpuFilter());
            // listFiles returns null when the directory cannot be read. The exception this causes
            // is caught, and the count stays 0.
            cpuNum = cpuFiles.length;
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to get cpu core num!", e);
        }
        return cpuNum;
    }

    /**
     * Reads the CPU architecture from the first line of /proc/cpuinfo.
     */
    private String getCpuArchit() {
        String cpuArchit = "";
        try {
            FileReader fr = new FileReader(CPU_INFO);
            BufferedReader br = new BufferedReader(fr, 8192);
            StringBuffer info = new StringBuffer();
            String line = br.readLine();
            if (line != null) {
                // Tokens from the third on are joined with no spaces. For example, a first line
                // "Processor : AArch64 Processor rev 4" gives "AArch64Processorrev4". A line with
                // two or fewer tokens gives "".
                String[] tokens = line.split("\\s+");
                for (int i = 2; i < tokens.length; i++) {
                    info.append(tokens[i]);
                }
            }
            br.close();
            cpuArchit = info.toString();
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to get cpu archit!", e);
        }
        return cpuArchit;
    }

    /**
     * Gets maximum possible frequency at processor.
     */
    private String getMaxCpuFreq() {
        // Runs cat on the sysfs max frequency file for cpu0 and returns its output trimmed, or ""
        // on failure. The process is destroyed afterwards in every case.
        String maxCpuFreq = "";
        StringBuffer stringBuffer = new StringBuffer();
        Process process = null;
        InputStream in = null;
        try {
            String[] cmd = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };

            ProcessBuilder builder = new ProcessBuilder(cmd);

            process = builder.start();
            in = process.getInputStream();
            byte[] buffer = new byte[24];
            // Reads the output in 24-byte chunks, turning each whole buffer into a string; the
            // final trim removes the trailing newline.
            while (in.read(buffer) != -1) {
                stringBuffer.append(new String(buffer));
            }

            maxCpuFreq = stringBuffer.toString().trim();
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to get max cpu freq!", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    TrackerLog.error(TAG, "", "close process stream error", e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return maxCpuFreq;
    }

    /**
     * Records the width and height of the default display.
     */
    public void getScreenInfo(Context context) {
    	// Stores the default display's width and height in pixels as strings, as one more Screen
    	// on hardware.
    	Screen screenDetail  = new Screen();
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	String widthPixel = Integer.toString(wm.getDefaultDisplay().getWidth());
    	String heightPixel = Integer.toString(wm.getDefaultDisplay().getHeight());
    	screenDetail.setWidthPixel(widthPixel);
    	screenDetail.setHeightPixel(heightPixel);
    	hardware.addScreen(screenDetail);
    }

    /**
     * Uses the hidden StorageManager.getVolumePaths through reflection. Any failure, including a
     * missing method, ends the loop and keeps the volumes already added.
     */
    public void getExternalStorageInfo(Context context) {

        try {
            StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is hidden, call it through reflection
            Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
            String[] storageVolumns = (String[])getVolumePaths.invoke(sm);
            int len = storageVolumns.length;
            for (int i = 0; i < len; i++) {
                ExternalStorage extStorage = new ExternalStorage();
                File tmpFile = new File(storageVolumns[i]);
                StatFs tmpStatFs = new StatFs(tmpFile.getPath());
                long blockSize = tmpStatFs.getBlockSize();
                long totalSpace = tmpStatFs.getBlockCount();
                long availSpace = tmpStatFs.getAvailableBlocks();
                // Sizes are in KiB. For example, 4096-byte blocks × 1,000,000 blocks / 1024 gives
                // 4,000,000. Total KiB is stored through setState and used KiB through setType.
                long totalSpaceK = blockSize * totalSpace / 1024;
                long availSpaceK = blockSize * availSpace / 1024;
                long usedSpaceK = totalSpaceK - availSpaceK;
                extStorage.setFileSystem(storageVolumns[i]);
                extStorage.setState(String.valueOf(totalSpaceK));
                extStorage.setType(String.valueOf(usedSpaceK));
                hardware.getStorage().addExternalStorage(extStorage);
            }
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to get external storage info", e);
        }
    }

    /**
     * Records total RAM from /proc/meminfo and the size of the data partition in KiB. A meminfo
     * failure is caught, but a StatFs failure is thrown to the caller.
     */
    private void getStorageInfo() {
        //Get total physical memory size.
        String line;
        try {
            FileReader fr = new FileReader(MEM_INFO);
            BufferedReader br = new BufferedReader(fr, 8192);
            if ((line = br.readLine()) != null) {
                String[] tokens = line.split("\\s+");
                // The second field of the first line is kept as is. For example, "MemTotal:
                // 3809036 kB" gives "3809036", in kB.
                hardware.getStorage().getMemory().setTotalSize(tokens[1]);
            }
            br.close();
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to get memory info", e);
        }

        //Data directory size.
        File path = android.os.Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        // Same KiB arithmetic as for external volumes; used is total minus the blocks available to
        // apps.
        long totalSize = blockSize * totalBlocks / 1024;
        long availSize = blockSize * availableBlocks / 1024;
        long usedSize = totalSize - availSize;
        hardware.getStorage().getInternalStorage().setPath(path.getPath());
        hardware.getStorage().getInternalStorage().setTotalSize(String.valueOf(totalSize));
        hardware.getStorage().getInternalStorage().setUsedSize(String.valueOf(usedSize));
    }

    /**
     * Gets the specifications of the device's camera.
     */
    public void getCameraInformation() {
    	// Reads sensor sizes from the default camera's picture and preview size lists. Each size
    	// is width × height / 10000, so 4160 × 3120 gives 1297. The camera is released at the end.
    	CameraBean rearCamera = new CameraBean();
    	CameraBean subCamera = new CameraBean();
    	Camera camera = Camera.open();
    	int rear = 0;
    	int sub = 0;
        if (camera != null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numCamera = Camera.getNumberOfCameras();
            Camera.Parameters parameter = camera.getParameters();
            List<Camera.Size> picturePixels = parameter.getSupportedPictureSizes();
            List<Camera.Size> previewPixels = parameter.getSupportedPreviewSizes();
            // Index of the last entry in each list; the lists are used on the assumption that they
            // are not empty.
            int picSize = picturePixels.size() - 1;
            int subSize = previewPixels.size() - 1;
            TrackerLog.log(TAG, "", "getCameraInformation:" + picSize + ",sub_size:" + subSize);
            int picSizeH = picturePixels.get(picSize).height;
            int picSizeW = picturePixels.get(picSize).width;
            int picSize0H = picturePixels.get(0).height;
            int picSize0W = picturePixels.get(0).width;
            // Takes whichever end of the picture list is larger: the first entry if it is taller,
            // otherwise the last.
            if (picSize0H > picSizeH) {
                // The preview size at the same end of its list gives the front ("sub") value.
                rear = picSize0H * picSize0W / 10000;
                int rearsub0H = previewPixels.get(0).height;
                int rearsub0W = previewPixels.get(0).width;
                sub = (rearsub0H * rearsub0W / 10000);
            } else {
                rear = picSizeH * picSizeW / 10000;
                int rearsubH = previewPixels.get(subSize).height;
                int rearsubW = previewPixels.get(subSize).width;
                sub = (rearsubH * rearsubW / 10000);
            }
            TrackerLog.log(TAG, "", "rearCamera:" + rear + ",subCamera:" + sub);
            // One camera is reported as Back or Front from cameraInfo.facing. Two are reported as
            // Back and Front. More than two give a single "Other" entry.
            if (numCamera == 1) {
                // Only one camera.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) { //back camera.
                	rearCamera.setName("Back");
                	rearCamera.setSensorSize(String.valueOf(rear));
                	hardware.addCamera(rearCamera);
                } else { //front camera.
                	rearCamera.setName("Front");
                	rearCamera.setSensorSize(String.valueOf(sub));
                	hardware.addCamera(rearCamera);
                }
            } else if (numCamera > 1) {
                if (numCamera == 2) {
                	rearCamera.setName("Back");
                	rearCamera.setSensorSize(String.valueOf(rear));
                	hardware.addCamera(rearCamera);
                	subCamera.setName("Front");
                	subCamera.setSensorSize(String.valueOf(sub));
                	hardware.addCamera(subCamera);
                } else {
                	// No sensor size is set on this entry.
                	rearCamera.setName("Other");
                	hardware.addCamera(rearCamera);
                }
            }

            camera.release();
        }
    }

    /**
     * Returns "package_label_versionName_versionCode" for the host app, or "" if any lookup
     * throws.
     */
    public String getAppInfo() {
        String callerPackageName = "";
        String callerLabel = "";
        String versionName = "";
        int versionCode = 0;
        String info = "";
        try {
            callerPackageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            versionName = pm.getPackageInfo(callerPackageName, 0).versionName;
            versionCode = pm.getPackageInfo(callerPackageName, 0).versionCode;
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = pm.getApplicationInfo(callerPackageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            callerLabel = (String) pm.getApplicationLabel(applicationInfo);
            // For example, "com.example.app_Example_1.2_12".
            info = callerPackageName + "_" + callerLabel + "_" + versionName + "_" + versionCode;
            TrackerLog.log(TAG, "", info);

        } catch (Exception e) {
            TrackerLog.log(TAG, "", "get packagename error");
        }
        return info;
    }

    /**
     * Re-reads the account user ids on any login, logout or token broadcast and flags a "user"
     * update. Nothing happens until init has created phone.
     */
    private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountManager mAccountManager;
            mAccountManager = AccountManager.get(context);
            // No flag is set while phone is null, so account changes before getPhoneInfo trigger
            // no update.
            if ((mAccountManager != null) && (phone != null)) {
                getLogUserInfo(mAccountManager);
                updateInfo.put("user", "yes");
            }
        }
    };
}
