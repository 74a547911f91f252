/*
 * Public entry point of the upgrade SDK, held as a single lazily created instance. Callers run
 * init or initWithoutThreadCheck to store device parameters and set up DownloadManager,
 * ContextProvider and UpgradeDomain, then checkUpgrade2 to fetch and cache an UpgradeInfo, then
 * upgradeApp or downloadUpgrade to hand a package download to DownloadManager, and finally an
 * install method. The state field follows this path from STATE_IDLE through checking, checked,
 * downloading, downloaded or failed, to installing. Download events reach the caller through
 * internalListener, which updates state before forwarding; record lookups and deletions here
 * always use DUMMY_ID, whatever id the request carried.
 */
package com.letv.sdk.upgrade.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.letv.sdk.upgrade.download.DownloadManager;
import com.letv.sdk.upgrade.download.IUpgradePackageProvider;
import com.letv.sdk.upgrade.download.ServerPackageFileProvider;
import com.letv.sdk.upgrade.entity.DeviceParameters;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.entity.UpgradeRequestEntity;
import com.letv.sdk.upgrade.httpentity.UpgradeDomain;
import com.letv.sdk.upgrade.utils.ApkInstallUtils;
import com.letv.sdk.upgrade.utils.CibnConvertUtils;
import com.letv.sdk.upgrade.utils.ContextProvider;
import com.letv.sdk.upgrade.utils.Logger;
import com.letv.sdk.upgrade.utils.ThreadUtils;

import java.util.List;

/**
 * 对外暴露的升级SDK接口。
 */
public class UpgradeManager {

    /**
     * Result codes 1 to 4 come from UpgradeInfoProvider's mapping of server statuses "7", "5", "6"
     * and "8" in that order; startDownload downloads only for 2 and 3.
     */
    public static final int RESULT_CODE_1 = 1;
    public static final int RESULT_CODE_2 = 2;
    public static final int RESULT_CODE_3 = 3;
    public static final int RESULT_CODE_4 = 4;
    /**
     * 升级检测失败
     */
    public static final int RESULT_CODE_5 = 5;
    /**
     * Of these error codes, this class itself raises only ERROR_CODE_8 (failed info request in
     * startDownload) and ERROR_CODE_5 (CIBN redirect failed).
     */
    public static final int ERROR_CODE_NONE = 0;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;
    public static final int ERROR_CODE_6 = 6;
    public static final int ERROR_CODE_7 = 7;
    public static final int ERROR_CODE_8 = 8;
    public static final int ERROR_CODE_9 = 9;
    public static final int ERROR_CODE_10 = 10;
    public static final int ERROR_CODE_1 = 1;
    /**
     * State values written to the state field; nothing here sets STATE_IDLE again after the
     * constructor.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_CHECKED = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_DOWNLOAD_FAILED = 5;
    public static final int STATE_INSTALLING = 6;

    /**
     * 无效ID，当使用createRequestEntity方法生成UpgradeRequestEntity时，使用此ID
     */
    public static final String DUMMY_ID = "dummyId";
    /**
     * 默认域名。
     */
    public static final int DOMAIN_TYPE_DEFAULT = 1;
    /**
     * CIBN域名。
     */
    public static final int DOMAIN_TYPE_CIBN = 2;
    /*
     * 保存最近一次检测返回的升级信息。
     */
    @Nullable
    UpgradeInfo upgradeInfo;
    /**
     * 当前SDK状态
     */
    int state;
    private final Logger logger = new Logger("UpgradeManager");
    /**
     * 当前设置的升级域名
     */
    private int domainType = DOMAIN_TYPE_DEFAULT;
    /**
     * Set by initInternal; null before init, in which case requests built from it fail in
     * UpgradeParameter.combineParams.
     */
    private DeviceParameters deviceParameters;
    /**
     * The caller's listener; null until setDownloadListener and again after stopDownload.
     */
    @Nullable
    DownloadListener downloadListener;

    /**
     * 内部下载状态监听，用于控制状态，并转发给用户的Listener实例。
     */
    @NonNull
    private final DownloadListener internalListener = new DownloadListener() {
        // This listener is registered with DownloadManager only in setDownloadListener, after
        // downloadListener is assigned, and unregistered in stopDownload before that field is
        // cleared.
        @Override
        public void onProgressChanged(String id, int progress) {
            downloadListener.onProgressChanged(id, progress);
        }

        @Override
        public void onDownloadSuccess(String id, UpgradeInfo upgradeInfo) {
            // State changes before forwarding, so a listener that calls getState sees
            // STATE_DOWNLOADED.
            state = STATE_DOWNLOADED;
            downloadListener.onDownloadSuccess(id, upgradeInfo);
        }

        @Override
        public void onDownloadError(String id, int errorCode, UpgradeInfo upgradeInfo) {
            // Same order here: the listener sees STATE_DOWNLOAD_FAILED.
            state = STATE_DOWNLOAD_FAILED;
            downloadListener.onDownloadError(id, errorCode, upgradeInfo);
        }

        @Override
        public void onURLChanged(String id, String url) {
            downloadListener.onURLChanged(id, url);
        }
    };

    /**
     * The shared DownloadManager instance, fetched once in the constructor.
     */
    @NonNull
    private final DownloadManager downloadManager;

    @Nullable
    private static UpgradeManager instance;

    @NonNull
    public static UpgradeManager getInstance() {
        // The checked accessor refuses background threads; getInstanceUnchecked skips this test.
        if (!ThreadUtils.isMainThread()) {
            throw new RuntimeException("MUST NOT invoke UpgradeManager.getInstance() in Non-UI thread");
        }
        return obtainInstance();
    }

    @NonNull
    public static UpgradeManager getInstanceUnchecked() {
        return obtainInstance();
    }

    /**
     * 创建一个升级请求实例，并不做网络请求，可用于请求升级信息。
     *
     * @param application 应用名
     * @param version     应用版本号，取自getVersionName()
     * @return 升级请求实例
     */
    public static UpgradeRequestEntity createRequestEntity(String application, String version) {
        // Requests made this way carry DUMMY_ID, the same key the install and query methods use
        // for DownloadManager records.
        return new UpgradeRequestEntity(application, version, DUMMY_ID);
    }

    /**
     * 创建一个升级请求实例，并不做网络请求，可用于请求升级信息。
     *
     * @param application 应用名
     * @param version     应用版本号，取自getVersionName()
     * @param id          升级请求ID，此ID用于标识应用，可由接入方随机生成
     * @return 升级请求实例
     */
    public static UpgradeRequestEntity createRequestEntityWithId(String application, String version, String id) {
        // The given id labels the UpgradeInfo results, but install and query methods still use
        // DUMMY_ID for records.
        return new UpgradeRequestEntity(application, version, id);
    }

    /**
     * 指定升级域名。<br/>
     * 如果是CIBN域名，检测到有新版本后，会对返回的下载地址进行重定向。<br/>
     *
     * @param domainType 升级域名类型
     */
    public void setUpgradeDomain(int domainType) {
        // UpgradeDomain is updated immediately, so the domain applies even if init has not run
        // yet.
        UpgradeDomain.init(domainType);
        // initInternal applies this field to UpgradeDomain again; the field also decides the
        // CIBN redirect in startDownloadForInfo.
        this.domainType = domainType;
    }

    /**
     * 指定升级域名对应的IP地址。<br/>
     *
     * @param ips 指定IP地址
     */
    public void setUpgradeDomainIps(@NonNull String[] ips) {
        UpgradeDomain.setUpgradeDomainIps(ips);
    }

    /**
     * 查询当前SDK状态
     *
     * @return 当前SDK状态，值约束为：<br/>
     * STATE_IDLE、STATE_CHECKING、STATE_CHECKED、STATE_DOWNLOADING、STATE_DOWNLOADED、STATE_DOWNLOAD_FAILED、STATE_INSTALLING
     */
    public int getState() {
        return state;
    }

    /**
     * 如果checkUpgrade2已经返回过结果，则返回对应的UpgradeInfo，
     * 否则返回null。<br/>
     * 可以用此方法查询是否有可用升级。
     *
     * @return 如果有升级信息，返回UpgradeInfo，否则返回null。
     */
    @Nullable
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * 初始化SDK，建议在Application初始化中执行。
     * 需要在UI线程(主线程)中执行。
     *
     * @param appContext    Application中初始化的context。
     * @param devParameters 用于标识该设备的设备参数，不能为null
     */
    public void init(@NonNull Context appContext, @NonNull DeviceParameters devParameters) {
        // The @NonNull annotations are not enforced at run time, so nulls are rejected explicitly
        // before any state is touched.
        if (appContext == null) {
            throw new NullPointerException("Para 'appContext' MUST NOT be null when invoke UpgradeManager.init()");
        }
        if (devParameters == null) {
            throw new NullPointerException("Para 'devParameters' MUST NOT be null when invoke UpgradeManager.init()");
        }
        if (!ThreadUtils.isMainThread()) {
            throw new RuntimeException("MUST NOT invoke UpgradeManager.init() in Non-UI thread");
        }
        initInternal(appContext, devParameters);
    }

    /**
     * 与init方法相同，但不检查调用线程。
     *
     * @param appContext    Application中初始化的context。
     * @param devParameters 用于标识该设备的设备参数，不能为null
     */
    public void initWithoutThreadCheck(@NonNull Context appContext, @NonNull DeviceParameters devParameters) {
        if (appContext == null) {
            throw new NullPointerException("Para 'appContext' MUST NOT be null when invoke UpgradeManager.init()");
        }
        if (devParameters == null) {
            throw new NullPointerException("Para 'devParameters' MUST NOT be null when invoke UpgradeManager.init()");
        }
        initInternal(appContext, devParameters);
    }

    /**
     * 请求升级信息，在init方法完成后执行。<br/>
     *
     * @param upgradeRequest 升级请求实例，参见createRequestEntity方法。<br/>
     *                       本方法并不会主动缓存此请求实例以提供给下载功能，在调用download方法文件下载时应再次给出此实例。
     * @param callback       请求回调
     */
    public void checkUpgrade2(@NonNull final UpgradeRequestEntity upgradeRequest, @NonNull final UpgradeRequestCallback callback) {
        if (upgradeRequest == null) {
            throw new NullPointerException("Para 'upgradeRequest' MUST NOT be null when invoke UpgradeManager.checkUpgrade()");
        }
        if (callback == null) {
            throw new NullPointerException("Para 'callback' MUST NOT be null when invoke UpgradeManager.checkUpgrade()");
        }
        // A fresh provider per call, using the deviceParameters stored by init.
        IUpgradeInfoProvider provider = new UpgradeInfoProvider(upgradeRequest, deviceParameters);
        provider.requestUpgradeInfo(new IUpgradeInfoProvider.ResultCallback() {
            @Override
            public void onResult(int stateCode, @NonNull UpgradeInfo upgradeInfo) {
                // Runs for every outcome: the state becomes STATE_CHECKED and the info, never null
                // from UpgradeInfoProvider, is cached, so getUpgradeInfo is non-null even after a
                // failed check.
                state = STATE_CHECKED;
                UpgradeManager.this.upgradeInfo = upgradeInfo;
                // Success passes through the mapped status; for example server status "5" gives
                // resultCode 2. Any other code, including 1 for an empty response, gives
                // RESULT_CODE_5.
                if (stateCode == 1000) {
                    callback.onUpgradeResult(upgradeInfo.getStatus(), upgradeInfo);
                } else {
                    callback.onUpgradeResult(RESULT_CODE_5, upgradeInfo);
                }
            }
        });
        // Set after the request is handed off; the callback above is what moves it to
        // STATE_CHECKED.
        state = STATE_CHECKING;
    }

    /**
     * 开始升级流程
     *
     * @param saveApkPath apk 下载目录
     */
    public void upgradeApp(@NonNull String saveApkPath) {
        // Because failed checks also cache an UpgradeInfo, this only rejects calls made before any
        // check result has arrived.
        if (upgradeInfo == null) {
            throw new IllegalStateException("Should invoke checkUpgrade() before upgradeApp");
        }
        // Downloads the cached info directly, with the default package provider and G3 URL
        // resolver, without asking the server again.
        startDownloadForInfo(upgradeInfo, saveApkPath, new ServerPackageFileProvider(),
                new G3DownloadUrlRequestProxy());
    }

    /**
     * 开始安装(带安装页面)
     *
     * @param filePath the upgrade apk file path
     */
    public void installApk(@NonNull Context context, @NonNull String filePath) {
        // State is set before the install starts and the DUMMY_ID record is deleted afterwards,
        // the same order used by every install method here.
        state = STATE_INSTALLING;
        ApkInstallUtils.installApk(context, filePath);
        downloadManager.deleteRecord(DUMMY_ID);
    }

    /**
     * 开始安装(直接安装)
     *
     * @param filePath    the upgrade apk filePath
     * @param packageName the package name
     */
    public void installApkDirectly(String filePath, String packageName) {
        state = STATE_INSTALLING;
        ApkInstallUtils.installApkSilently(filePath, packageName);
        downloadManager.deleteRecord(DUMMY_ID);
    }

    /**
     * 按照安装方案1安装APK，如果该方案不可用，则回退到带安装页面的安装
     * @param context 有安装页的安装功能所需要Context
     * @param apkPath APKPath路径
     * @param packageName 要安装APK的包名
     * @param className 安装方案所需的启动类名
     */
    public void installApkOrFallback(@NonNull Context context, @NonNull String apkPath, @NonNull String packageName, @NonNull String className) {
        // Only proceeds when DownloadManager reports the DUMMY_ID download complete; otherwise it
        // just logs and leaves state unchanged.
        if (isPackageDownloaded()) {
            // Without the quiet-install receiver it falls back to installApk, which sets state and
            // deletes the record itself.
            if (ApkInstallUtils.hasQuietInstallReceiver()) {
                state = STATE_INSTALLING;
                ApkInstallUtils.installApkQuiet(apkPath, packageName, className);
                downloadManager.deleteRecord(DUMMY_ID);
            } else {
                installApk(context, apkPath);
            }
        } else {
            logger.logWarn("Upgrade package NOT downloaded when invoke installApp()");
        }
    }


    /**
     * 开始安装
     *
     * @param filePath    the upgrade apk filePath
     * @param packageName the package name
     */
    public void installApkSilently(String filePath, String packageName) {
        state = STATE_INSTALLING;
        // Same state and record handling as installApk, through ApkInstallUtils.startInstallFast.
        ApkInstallUtils.startInstallFast(filePath, packageName);
        downloadManager.deleteRecord(DUMMY_ID);
    }

    /**
     * 查询升级包是否已经完成下载。
     *
     * @return true表示已下载完成，false为尚未完成下载。
     */
    public boolean isPackageDownloaded() {
        // Checks only the DUMMY_ID record, regardless of the id used when the download was
        // started.
        return downloadManager.isDownloadCompleted(DUMMY_ID);
    }

    /**
     * 使用cachedRequest中的信息开始后台下载，进度和完成会反映到downloadListener中。<br/>
     *
     * @param cachedRequest 升级请求实例
     * @param saveApkPath   下载文件的保存路径
     */
    public void downloadUpgrade(@NonNull UpgradeRequestEntity cachedRequest, @NonNull String saveApkPath) {
        // Unlike upgradeApp, this asks the server again; the fresh result goes straight to
        // startDownload and is not stored in upgradeInfo.
        startDownload(new UpgradeInfoProvider(cachedRequest, deviceParameters),
                new ServerPackageFileProvider(), saveApkPath, new G3DownloadUrlRequestProxy());
    }

    /**
     * 使用自定义的升级和下载接口处理升级和下载流程。
     *
     * @param cachedRequest   升级请求实例
     * @param saveApkPath     下载文件的保存路径
     * @param upgradeProvider 自定义升级请求实现
     * @param filePathBuilder 文件路径规则构造器，根据UpgradeInfo构建文件保存路径
     */
    public void downloadUpgradeWith(@NonNull UpgradeRequestEntity cachedRequest,
                                    @NonNull String saveApkPath,
                                    @NonNull IUpgradeInfoProvider upgradeProvider,
                                    @NonNull IUpgradePackageProvider filePathBuilder,
                                    IDownloadUrlRequest downloadUrlRequest) {
        // Same flow as downloadUpgrade, but with the caller's info provider, package provider and
        // URL resolver.
        startDownload(upgradeProvider, filePathBuilder, saveApkPath, downloadUrlRequest);
    }

    /**
     * 设置升级下载监听。
     *
     * @param downloadListener 监听实例
     */
    public void setDownloadListener(@NonNull DownloadListener downloadListener) {
        if (downloadListener == null) {
            throw new NullPointerException("Parameter 'listener' MUST NOT be null in setDownloadListener");
        }
        // The user listener is stored before internalListener is registered, so the first
        // forwarded event already has a target.
        this.downloadListener = downloadListener;
        downloadManager.setDownloadListener(internalListener);
    }

    /**
     * 移除下载任务监听，停止发送下载任务的通知。
     */
    public void stopDownload() {
        // Unregisters from DownloadManager first, then clears the field internalListener forwards
        // to.
        downloadManager.removeDownloadListener();
        downloadListener = null;
    }

    /**
     * 暂停下载任务
     */
    public void pauseDownload() {
        // Delegates to DownloadManager.cancelAll; state is left as it was.
        downloadManager.cancelAll();
    }

    /**
     * 删除对应下载任务和下载已保存的文件
     *
     * @param url 下载url
     */
    public void setDownloadPath(String url) {
        // Removes the DUMMY_ID task for this url through DownloadManager.removeDownload.
        downloadManager.removeDownload(DUMMY_ID, url);
    }

    /**
     * 获取当前已下载的APK路径列表
     */
    @NonNull
    public List<String> getDownloadPaths() {
        return downloadManager.getCompletedFilePaths();
    }

    /**
     * 重启下载任务
     */
    public void resumeDownload() {
        // Delegates to DownloadManager.clearCompletedDownloads; state is not changed.
        downloadManager.clearCompletedDownloads();
    }

    /**
     * 取消下载任务退出
     */
    public void cancelDownload() {
        // Shuts the shared DownloadManager down; state is not changed.
        downloadManager.shutdown();
    }

    @NonNull
    private static UpgradeManager obtainInstance() {
        // Created on first use; getInstance's main-thread check keeps its callers on a single
        // thread.
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    private UpgradeManager() {
        // The constructor only fetches DownloadManager and sets STATE_IDLE; nothing usable for
        // requests exists until init.
        logger.logInfo("Initialize upgrade SDK, version: 1.0.0");
        downloadManager = DownloadManager.getInstance();
        state = STATE_IDLE;
    }

    private void initInternal(@NonNull Context appContext, @NonNull DeviceParameters devParameters) {
        deviceParameters = devParameters;
        // DownloadManager receives the context as passed, while ContextProvider keeps its
        // application context, which the request classes read through getAppContext.
        downloadManager.init(appContext);
        ContextProvider.setAppContext(appContext.getApplicationContext());
        UpgradeDomain.init(domainType);
    }

    private void startDownload(@NonNull IUpgradeInfoProvider infoProvider,
                               @NonNull final IUpgradePackageProvider upgradePackageProvider, @NonNull final String saveApkPath,
                               final IDownloadUrlRequest downloadUrlRequest) {
        // Here state becomes STATE_CHECKING before the request is sent, unlike checkUpgrade2.
        state = STATE_CHECKING;
        infoProvider.requestUpgradeInfo(new IUpgradeInfoProvider.ResultCallback() {
            @Override
            public void onResult(int stateCode, @NonNull UpgradeInfo upgradeInfo) {
                state = STATE_CHECKED;
                if (upgradeInfo == null) {
                    throw new NullPointerException("Para 'upgradeInfo' MUST NOT be null when check upgrade successful");
                }
                // A failed check is reported as ERROR_CODE_8 with null info, using the request id
                // carried by the empty UpgradeInfo; nothing is reported if no listener is set.
                if (stateCode != 1000) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadError(upgradeInfo.getId(), ERROR_CODE_8, null);
                    }
                } else {
                    int status = upgradeInfo.getStatus();
                    // Only codes 2 and 3 (server statuses "5" and "6") start a download; codes 1,
                    // 4 and 0 end here silently with state left at STATE_CHECKED.
                    if (status == RESULT_CODE_2 || status == RESULT_CODE_3) {
                        startDownloadForInfo(upgradeInfo, saveApkPath, upgradePackageProvider, downloadUrlRequest);
                    }
                }
            }
        });
    }

    private void startDownloadForInfo(@NonNull UpgradeInfo upgradeInfo, @NonNull String saveApkPath,
                                      @NonNull IUpgradePackageProvider upgradePackageProvider, IDownloadUrlRequest downloadUrlRequest) {
        // 如果处于CIBN域名中，需要进行下载重定向
        if (domainType == DOMAIN_TYPE_CIBN) {
            // CIBN mode rewrites the package URL; a null from redirectUrl reports ERROR_CODE_5 and
            // returns before DownloadManager is involved, leaving state unchanged.
            String newUrl = CibnConvertUtils.redirectUrl(upgradeInfo.getVersionUrl());
            if (newUrl == null) {
                if (downloadListener != null) {
                    downloadListener.onDownloadError(upgradeInfo.getId(), ERROR_CODE_5, upgradeInfo);
                }
                logger.logWarn("the version url is malformed");
                return;
            }
            // The URL is replaced on the passed object itself, which for upgradeApp is the cached
            // upgradeInfo returned by getUpgradeInfo.
            upgradeInfo.setVersionUrl(newUrl);
        }
        downloadManager.startDownload(upgradeInfo, saveApkPath, upgradePackageProvider, downloadUrlRequest);
        // State is set only once the download has been handed to DownloadManager.
        state = STATE_DOWNLOADING;
    }

    /**
     * 检测升级信息回调
     */
    public interface UpgradeRequestCallback {

        /**
         * @param resultCode  检测的结果代码
         * @param upgradeInfo 检测的结果
         */
        void onUpgradeResult(int resultCode, @Nullable UpgradeInfo upgradeInfo);
    }

    /**
     * 下载监听回调
     */
    public interface DownloadListener {

        /**
         * 下载进度
         */
        void onProgressChanged(String id, int progress);

        /**
         * 下载成功
         */
        void onDownloadSuccess(String id, UpgradeInfo upgradeInfo);

        /**
         * 下载失败
         */
        void onDownloadError(String id, int errorCode, UpgradeInfo upgradeInfo);

        /**
         * 返回新的下载url
         */
        void onURLChanged(String id, String url);
    }
}
