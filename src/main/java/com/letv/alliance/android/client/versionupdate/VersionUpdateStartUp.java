/*
 * Runs an in-app upgrade through the upgrade SDK. Construction reads this package's version and
 * the device id, checkUpdate sends them to the SDK, and the answer in onUpgradeResult opens one of
 * two update dialogs. Pressing update downloads the APK to external storage, and onDownloadSuccess
 * installs it from that same path. The ready flag, shared by these callbacks, makes a second tap
 * during a download only show a toast. checkUpdate must run before startDownload or
 * onDownloadSuccess, because it is what assigns upgradeManager.
 */
package com.letv.alliance.android.client.versionupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.Toast;

import com.letv.alliance.android.client.utils.ImageFileUtils;
import com.letv.alliance.android.client.widget.alertview.AlertView;
import com.letv.alliance.android.client.widget.alertview.AlertViewFouceUpdate;
import com.letv.alliance.android.client.widget.alertview.OnDismissListener;
import com.letv.alliance.android.client.widget.alertview.OnItemClickListener;
import com.letv.lemall.lecube.R;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequestEntity;
import com.letv.sdk.upgrade.upgrade.UpgradeManager;

import java.io.File;

public class VersionUpdateStartUp implements OnDismissListener, UpgradeManager.DownloadListener, UpgradeManager.UpgradeRequestCallback {

    /**
     * Filled by loadAppInfo; stays "" if the package lookup fails.
     */
    private String versionName = "";
    /**
     * Set by startDownload and read by onDownloadSuccess, so the install path matches the download
     * path.
     */
    private String apkDir = "";
    // 升级APP包所在的目录
    private File apkFile;
    /**
     * Stays 0 unless loadAppInfo succeeds; sent as the current version in the upgrade request.
     */
    private int versionCode;
    /**
     * Null when reading the device id fails; passed to DeviceParameters as is.
     */
    private String deviceId;
    UpgradeManager upgradeManager = null;
    /**
     * False from the start of a download until onDownloadSuccess; it gates repeated taps on the
     * update button.
     */
    boolean ready = true;
    Context context;
    VersionUpdateFouceView fouceView;

    /**
     * loadAppInfo runs here so versionCode and deviceId are set before any checkUpdate call.
     */
    public VersionUpdateStartUp(Context context, VersionUpdateFouceView fouceView) {
        this.context = context;
        this.fouceView = fouceView;
        loadAppInfo();
    }

    /**
     * Sets up the shared UpgradeManager with device parameters and registers this object for
     * download events before sending the request. The answer arrives in onUpgradeResult.
     */
    public void checkUpdate() {
        DeviceParameters parameters = new DeviceParameters("letv", Build.MODEL, "Google_Play", deviceId);
        upgradeManager = UpgradeManager.getInstance();
        upgradeManager.init(context, parameters);
        upgradeManager.setDownloadListener(this);
        UpgradeRequestEntity entity = UpgradeManager.createRequestEntity("letv_lemall_lecube_app", String.valueOf(versionCode));
        upgradeManager.checkUpgrade2(entity, this);
    }

    @Override
    public void onUpgradeResult(int code, @Nullable UpgradeInfo info) {
        // Only three codes are acted on. Code 3 opens the dialog with a delay button, 2 opens the
        // one with an exit button, and 5 shows a download error toast; any other code does
        // nothing.
        if (code == 3) {
            showUpdateDialog(info);
        } else if (code == 2) {
            showForceUpdateDialog(info);
        } else if (code == 5) {
            Toast.makeText(context, context.getString(R.string.downloaderror), Toast.LENGTH_SHORT).show();
        }
    }

    private void showLatestVersionAlert() {
        AlertView alertView = new AlertView(context.getString(R.string.prompt), context.getString(R.string.version_latest), null, new String[]{context.getString(R.string.can)}, null, context,
                AlertView.Style.Alert, null);
        alertView.show();
    }

    /**
     * A null info shows nothing. The HTML description is reduced to plain text for the dialog
     * body.
     */
    public void showUpdateDialog(UpgradeInfo info) {
        if (info != null) {
            AlertViewFouceUpdate alertView = new AlertViewFouceUpdate(context.getString(R.string.prompt),
                    Html.fromHtml(info.getDescription()).toString(), context.getString(R.string.delay),
                    new String[]{context.getString(R.string.updatenow)}, null, context,
                    AlertViewFouceUpdate.Style.Alert, new OnItemClickListener() {

                @Override
                public void onItemClick(Object o, int position) {

                    switch (position) {
                        case 0:
                            // While a download runs, ready is false, so the tap only reports that
                            // an update is in progress.
                            if (ready) {
                                startDownload();
                            } else {
                                Toast.makeText(context, context.getString(R.string.updategoing), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                }

            }, false);
            alertView.setCancelable(false).setOnDismissListener(this).show();
        }
    }

    /**
     * Same layout as showUpdateDialog, except the second button reads exit. A click reported at
     * position -1 is passed to fouceView so the host can react to the refusal.
     */
    public void showForceUpdateDialog(UpgradeInfo info) {
        if (info != null) {
            AlertViewFouceUpdate alertView = new AlertViewFouceUpdate(context.getString(R.string.prompt),
                    Html.fromHtml(info.getDescription()).toString(), context.getString(R.string.exit),
                    new String[]{context.getString(R.string.updatenow)}, null, context,
                    AlertViewFouceUpdate.Style.Alert, new OnItemClickListener() {

                @Override
                public void onItemClick(Object o, int position) {

                    switch (position) {
                        case 0:
                            if (ready) {
                                startDownload();
                            } else {
                                Toast.makeText(context, context.getString(R.string.updategoing), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case -1:
                            fouceView.onCancelUpdate();
                            break;
                        default:
                            break;
                    }
                }

            }, true);
            alertView.setCancelable(false).setOnDismissListener(this).show();
        }
    }

    @Override
    public void onProgressChanged(String link, int percent) {

    }

    @Override
    public void onDownloadSuccess(String link, UpgradeInfo upgradeInfo) {
        // Clears the busy flag, then installs from apkDir, which startDownload set for this
        // download.
        ready = true;
        upgradeManager.installApkSilently(apkDir + "LeCube.apk", context.getPackageName());
    }

    @Override
    public void onDownloadError(String link, int errorCode, UpgradeInfo upgradeInfo) {

    }

    @Override
    public void onURLChanged(String id, String url) {

    }

    /**
     * Both dialogs register this object as their dismiss listener; a dismissal triggers nothing
     * further.
     */
    @Override
    public void onDismiss(Object value) {

    }

    /**
     * Marks a download as running and deletes any existing entry at leapk/apk under external
     * storage. It then derives apkDir from that File, and the SDK downloads to apkDir plus
     * LeCube.apk, the same path onDownloadSuccess installs from.
     */
    final void startDownload() {
        ready = false;
        apkFile = new File(Environment.getExternalStorageDirectory().getPath(), "leapk/apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        apkFile = new File(Environment.getExternalStorageDirectory().getPath(), "leapk/apk");
        apkDir = ImageFileUtils.getDirectoryPath(apkFile) + "/";
        upgradeManager.upgradeApp(apkDir + "LeCube.apk");
    }

    /**
     * 获取当前应用程序的版本号
     *
     * @return 版本名称
     */
    public String loadAppInfo() {
        PackageManager manager = context.getPackageManager();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            // Read last, so a SecurityException from a missing phone-state permission leaves
            // versionName and versionCode already set and only deviceId null.
            deviceId = tm.getDeviceId();
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
