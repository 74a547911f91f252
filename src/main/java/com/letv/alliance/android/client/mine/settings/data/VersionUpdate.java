/*
 * Runs this app's in-app upgrade and reads its installed version. checkUpdate sets up the shared
 * UpgradeManager and asks for upgrade info. onUpgradeResult then shows an up-to-date notice, an
 * optional update dialog, a forced update dialog or an error toast. Choosing update calls
 * downLoad, which sets the apk path and starts the download. onDownloadSuccess installs the file
 * only when its package name and signature set match the installed app. The constructor calls
 * getPakageInfo first, because checkUpdate needs the versionCode and deviceId it stores, and
 * downLoad needs the upgradeManager that checkUpdate assigns. Each stage is also reported to the
 * view.
 */
package com.letv.alliance.android.client.mine.settings.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.widget.Toast;

import com.letv.alliance.android.client.utils.ImageFileUtils;
import com.letv.alliance.android.client.widget.alertview.AlertView;
import com.letv.alliance.android.client.widget.alertview.AlertViewUpdate;
import com.letv.alliance.android.client.widget.alertview.OnDismissListener;
import com.letv.alliance.android.client.widget.alertview.OnItemClickListener;
import com.letv.lemall.lecube.R;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequestEntity;
import com.letv.sdk.upgrade.upgrade.UpgradeManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class VersionUpdate implements OnDismissListener, UpgradeManager.DownloadListener,
        UpgradeManager.UpgradeRequestCallback {

    private String version = "";
    private Context mContext;
    /**
     * Set by downLoad and read by onDownloadSuccess; both append the same file name, so the
     * installed path matches the downloaded one.
     */
    private String appPath = "";
    private File appFile;
    /**
     * Stays null if reading it throws, and is then passed that way into the device parameters.
     */
    private String deviceId;
    private int versionCode;
    UpgradeManager upgradeManager = null;
    private SettingsContract.View mView;

    public VersionUpdate(Context context, SettingsContract.View view) {
        mContext = context;
        mView = view;
        // Fills version, versionCode and deviceId before any checkUpdate call needs them.
        getPakageInfo();
    }

    public void checkUpdate() {
        // The view shows progress before the request; onUpgradeResult hides it again through
        // versionGetData.
        mView.versionCheck();
        DeviceParameters parameters = new DeviceParameters("letv", android.os.Build.MODEL, "Google_Play", deviceId);
        upgradeManager = UpgradeManager.getInstance();
        upgradeManager.init(mContext, parameters);
        upgradeManager.setDownloadListener(this);
        // 申请在线升级
        UpgradeRequestEntity requestEntity = upgradeManager.createRequestEntity(
                "letv_lemall_lecube_app", String.valueOf(versionCode));

        // The answer arrives through onUpgradeResult on this object.
        upgradeManager.checkUpgrade2(requestEntity, this);
    }

    @Override
    public void onUpgradeResult(int status, @Nullable UpgradeInfo info) {
        // Progress is hidden for every status, including the error branch.
        mView.versionGetData();
        // Status 1 shows the up-to-date notice, 3 a dialog with a delay button, 2 the same dialog
        // without one, and any other value an error toast. Both dialog methods return without
        // showing anything when info is null.
        if (status == 1) {
            showLatest();
        } else if (status == 3) {
            upDateDialog(info);
        } else if (status == 2) {
            upDateForceDialog(info);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.downloaderror), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgressChanged(String packageName, int percent) {
    }

    @Override
    public void onDownloadSuccess(String packageName, UpgradeInfo info) {
        // The view's update flag is restored before the signature check, so the update row works
        // again even when the file is rejected.
        mView.versonUpdateSuccess();
        // Must match the file name that downLoad passes to upgradeApp.
        String apkPath = appPath + "LeCube.apk";
        if (!isSignedAsInstalledApp(apkPath)) {
            Toast.makeText(mContext, mContext.getString(R.string.downloaderror), Toast.LENGTH_SHORT).show();
            return;
        }
        upgradeManager.installApkSilently(apkPath, mContext.getPackageName());

    }

    /**
     * Returns true only when the archive parses, names this app's package, both sides carry at
     * least one signature and the two signature sets are equal. Sets ignore order and duplicates:
     * installed {A,B} against archive {B,A} gives true, while against archive {A} it gives false.
     */
    private boolean isSignedAsInstalledApp(String apkPath) {
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as a
        // package, which falls into the false branch.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Any lookup failure for the installed package counts as a mismatch, so nothing is
            // installed.
            return false;
        }
    }

    @Override
    public void onDownloadError(String packageName, int status, UpgradeInfo info) {
    }

    @Override
    public void onURLChanged(String packageName, String oldUrl) {
    }

    @Override
    public void onDismiss(Object o) {

    }

    private void showLatest() {
        new AlertView(mContext.getString(R.string.prompt), mContext.getString(R.string.version_latest), null,
                new String[]{mContext.getString(R.string.can)},
                null, mContext, AlertView.Style.Alert, null).show();
    }

    public void upDateDialog(UpgradeInfo info) {
        if (info == null) {
            return;
        }

        // The description is HTML, so it is converted to plain text for the dialog body.
        new AlertViewUpdate(mContext.getString(R.string.prompt), Html.fromHtml(info.getDescription()).toString(),
                mContext.getString(R.string.delay), new String[]{mContext.getString(R.string.updatenow)}, null, mContext,
                AlertViewUpdate.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the first and only entry of the button array, the update button.
                switch (position) {
                    case 0:
                        downLoad();
                        break;
                }
            }
        }).setCancelable(false)
                .setOnDismissListener(this)
                .show();
    }

    public void upDateForceDialog(UpgradeInfo info) {
        if (info == null) {
            return;
        }

        // Passing no delay text leaves the update button as the only choice, which makes this the
        // forced variant.
        new AlertViewUpdate(mContext.getString(R.string.prompt), Html.fromHtml(info.getDescription()).toString(),
                null, new String[]{mContext.getString(R.string.updatenow)}, null, mContext,
                AlertViewUpdate.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        downLoad();
                        break;
                }
            }
        }).setCancelable(false)
                .setOnDismissListener(this)
                .show();
    }

    final void downLoad() {
        // Tells the view a download has started, which blocks further checks until
        // versonUpdateSuccess.
        mView.versionUpdate();
        // Any existing entry at this path is removed before the path is reused for the new
        // download.
        appFile = new File(Environment.getExternalStorageDirectory().getPath(),
                "leapk/apk");
        if (appFile.exists()) {
            appFile.delete();
        }
        appFile = new File(Environment.getExternalStorageDirectory().getPath(),
                "leapk/apk");
        // The trailing slash lets the file name be appended directly, both here and in
        // onDownloadSuccess.
        appPath = ImageFileUtils.getDirectoryPath(appFile) + "/";
        // Progress and completion come back through the download listener registered in
        // checkUpdate.
        upgradeManager.upgradeApp(appPath + "LeCube.apk");
    }

    /**
     * Returns the version name, and as a side effect stores versionCode and deviceId for
     * checkUpdate. It runs from the constructor and again on every resume of the settings screen.
     */
    public String getPakageInfo() {
        PackageManager packageManager = mContext.getPackageManager();
        WifiManager wifiManager;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            // getDeviceId can throw SecurityException when the phone-state permission is not
            // granted; the catch below then leaves deviceId at its earlier value.
            deviceId = telephonyManager.getDeviceId();
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            // After a failure, fields that were not yet assigned keep their earlier values, so the
            // returned version may be empty.
            e.printStackTrace();
        }
        return version;
    }

}
