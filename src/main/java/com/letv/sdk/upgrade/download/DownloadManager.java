/*
 * Downloads upgrade packages described by UpgradeInfo and tracks their progress in persisted
 * DownloadRecords. startDownload compares the stored record with the request and picks a start
 * offset of zero or the resumed size. It then asks an IDownloadUrlRequest for a JSON list of
 * mirror URLs and queues a worker on a single-thread executor. The worker streams bytes from the
 * IUpgradePackageProvider into the target file at that offset, checks the file's MD5, and marks
 * the record COMPLETED or reports an error. Workers are held in threadsByTaskKey under the info id
 * from queueing until download() finishes. Listener callbacks are posted to the main looper.
 */
package com.letv.sdk.upgrade.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.letv.httpcoresdk.utils.FileUtils;
import com.letv.sdk.upgrade.entity.UpgradeInfo;
import com.letv.sdk.upgrade.upgrade.IDownloadUrlRequest;
import com.letv.sdk.upgrade.upgrade.UpgradeManager;
import com.letv.sdk.upgrade.utils.Logger;
import com.letv.sdk.upgrade.utils.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager
{
    /**
     * Timeout for awaitTermination in shutdown, so shutdown blocks for at most this many
     * milliseconds unless it is interrupted.
     */
    private static final int AWAIT_TERMINATION_MS = 1000;
    @Nullable
    private static DownloadManager instance;
    @NonNull
    private final Logger logger;
    @NonNull
    private final DownloadRecordManager recordManager;
    @NonNull
    private final Handler mainHandler;
    @Nullable
    private UpgradeInfo upgradeInfo;
    /**
     * A single worker thread, so queued downloads run one at a time in the order they were queued.
     */
    @NonNull
    private final ExecutorService executor;
    /**
     * Keyed by getTaskKey, which is the info id. An entry is added when a worker is queued and
     * removed in the worker's run() finally block. While the entry is present, startDownload
     * refuses the same id.
     */
    @NonNull
    private final ConcurrentHashMap<String, AbstractDownloadFileThread> threadsByTaskKey;
    /**
     * Written on the caller's thread before each URL request and read by writeNetworkStreamToFile
     * on the worker thread. A later startDownload therefore replaces it for workers that are still
     * queued.
     */
    @Nullable
    private IUpgradePackageProvider packageProvider;
    /**
     * Read again inside each posted Runnable, so clearing it also silences notifications that were
     * posted but have not yet run.
     */
    @Nullable
    UpgradeManager.DownloadListener downloadListener = null;
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    @NonNull
    public static DownloadManager getInstance() {
        if (DownloadManager.instance == null) {
            DownloadManager.instance = new DownloadManager();
        }
        return DownloadManager.instance;
    }
    
    private DownloadManager() {
        this.logger = new Logger(this.getClass().getSimpleName());
        this.recordManager = DownloadRecordManager.getInstance();
        // Bound to the main looper so every listener callback runs on the UI thread, whichever
        // worker or callback thread produced it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        
        this.executor = Executors.newFixedThreadPool(1);
        
        this.threadsByTaskKey = new ConcurrentHashMap<String, AbstractDownloadFileThread>();
    }
    
    public void init(final Context context) {
    }
    
    /**
     * Decides between a fresh start and a resume from the stored record, sets the record to
     * IN_PROGRESS, and then begins the URL lookup. The method returns before any bytes are
     * fetched, and results arrive later through the listener. urlRequest is not null-checked here,
     * but it is dereferenced once the URL passes validation.
     */
    public void startDownload(@NonNull final UpgradeInfo info, @NonNull final String filePath, @NonNull final IUpgradePackageProvider packageProvider, @NonNull final IDownloadUrlRequest urlRequest) {
        if (info == null) {
            throw new NullPointerException("Para 'info' MUST NOT be null when invoke DownloadManager.startDownload()");
        }
        if (filePath == null) {
            throw new NullPointerException("Para 'filePath' MUST NOT be null when invoke DownloadManager.startDownload()");
        }
        if (packageProvider == null) {
            throw new NullPointerException("Para 'packageProvider' MUST NOT be null when invoke DownloadManager.startDownload()");
        }
        // The same id stays in the map from queueing until its worker's download() returns, so a
        // second request during that time is dropped rather than merged.
        if (this.threadsByTaskKey.containsKey(this.getTaskKey(info))) {
            this.logger.logWarn("Download task already running, ignore the download request");
            return;
        }
        // The fresh record describes this request, and the stored record with the same id, if any,
        // decides whether the download restarts or resumes.
        final DownloadRecord newRecord = this.recordManager.createRecord(info, filePath);
        final DownloadRecord oldRecord = this.recordManager.getRecord(newRecord.getId());
        long downloadedSize = 0L;
        if (oldRecord != null) {
            // The version names are compared as plain text, so any textual difference counts as a
            // new version. For example, "1.10" against "1.9" gives a nonzero result, which deletes
            // the partial file and starts from offset 0.
            if (this.compareVersion(oldRecord.getVersionName(), newRecord.getVersionName()) != 0) {
                this.resetRecord(newRecord, filePath);
            }
            else if (oldRecord.getState().equals(DownloadStatus.COMPLETED.name())) {
                this.resetRecord(newRecord, filePath);
            }
            else if (oldRecord.getState().equals(DownloadStatus.PAUSED_BY_USER.name())) {
                // Resumes from the size that writeNetworkStreamToFile saved when the earlier run
                // was cancelled.
                downloadedSize = oldRecord.getDownloadedSize();
                this.resumeRecord(newRecord, downloadedSize);
            }
            else if (oldRecord.getState().equals(DownloadStatus.IN_PROGRESS.name())) {
                // An IN_PROGRESS record means the last run stopped without saving its size, so the
                // partial file's length becomes the offset. A 3,000,000-byte file makes the
                // provider start at 3,000,000 and the writer seek there. A missing file gives 0.
                downloadedSize = this.getFileLength(filePath);
                this.resumeRecord(newRecord, downloadedSize);
            }
        }
        else {
            this.recordManager.saveRecord(newRecord);
        }
        // Only READY and IN_PROGRESS start a download. Any other state returns without a task or a
        // notification. valueOf throws IllegalArgumentException if the stored state is not an enum
        // name.
        switch (DownloadStatus.valueOf(newRecord.getState())) {
            case READY:
            case IN_PROGRESS: {
                this.recordManager.updateState(newRecord.getId(), DownloadStatus.IN_PROGRESS.name());
                this.logger.logInfo(DownloadStatus.IN_PROGRESS + " : " + info);
                this.startFileDownloadOrFetch(info, filePath, downloadedSize, packageProvider, urlRequest);
            }
        }
    }
    
    /**
     * Checks only the stored state. Unlike getCompletedFilePaths, it does not check that the file
     * still exists.
     */
    public boolean isDownloadCompleted(final String id) {
        final DownloadRecord record = this.recordManager.getRecord(id);
        return record != null && record.getState().equals(DownloadStatus.COMPLETED.name());
    }
    
    /**
     * Drops the record and then the file, so the next startDownload for this id starts from zero.
     */
    public void removeDownload(@NonNull final String id, @NonNull final String filePath) {
        this.deleteRecord(id);
        this.deleteFile(filePath);
    }
    
    public void deleteRecord(@NonNull final String id) {
        this.recordManager.deleteRecord(id);
    }
    
    public void setDownloadListener(@NonNull final UpgradeManager.DownloadListener listener) {
        if (listener == null) {
            throw new NullPointerException("Para 'listener' MUST NOT be null when invoke DownloadManager.setDownloadListener()");
        }
        this.downloadListener = listener;
    }
    
    public void removeDownloadListener() {
        this.downloadListener = null;
    }
    
    /**
     * Only sets each worker's cancel flag. A worker still waiting in the executor queue sees the
     * flag when it runs and stops before writing any bytes. A request whose URL lookup has not yet
     * returned has no map entry and is not reached.
     */
    public void cancelAll() {
        this.cancelAllThreads();
    }
    
    /**
     * Lists only COMPLETED records whose file is still on disk.
     */
    @NonNull
    public List<String> getCompletedFilePaths() {
        final List<String> filePaths = new ArrayList<String>();
        for (final DownloadRecord record : this.recordManager.getAllRecords()) {
            final File file = new File(record.getLocalPath());
            if (record.getState().equals(DownloadStatus.COMPLETED.name()) && file.exists()) {
                filePaths.add(record.getLocalPath());
            }
        }
        return filePaths;
    }
    
    /**
     * Deletes the file and the record of every COMPLETED record and leaves all other records
     * untouched.
     */
    public void clearCompletedDownloads() {
        for (final DownloadRecord record : this.recordManager.getAllRecords()) {
            if (record.getState().equals(DownloadStatus.COMPLETED.name())) {
                this.deleteFile(record.getLocalPath());
                this.recordManager.deleteRecord(record.getId());
            }
        }
    }
    
    /**
     * Cancels the workers, waits up to AWAIT_TERMINATION_MS, and then empties the map, which lets
     * a later startDownload for the same id proceed. An interrupt during the wait is restored on
     * the calling thread.
     */
    public void shutdown() {
        this.cancelAllThreads();
        try {
            this.executor.awaitTermination(AWAIT_TERMINATION_MS, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        this.threadsByTaskKey.clear();
    }
    
    private void cancelAllThreads() {
        // The key view of a ConcurrentHashMap is weakly consistent, so workers that remove their
        // entries during this loop do not cause an exception.
        for (final String taskKey : ((AbstractMap<String, AbstractDownloadFileThread>) this.threadsByTaskKey).keySet()) {
            this.cancelThread(taskKey);
        }
    }
    
    /**
     * Result code 1 calls onDownloadSuccess, and any other code calls onDownloadError. The codes
     * come from toResultCode, or 5 from startFileDownloadOrFetch. The listener is checked once
     * before posting and again on the main thread.
     */
    private void notifyDownloadResult(final int resultCode, final UpgradeInfo info) {
        if (this.downloadListener != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logDebug("downloadOver mDownloadState = " + resultCode);
                    final UpgradeManager.DownloadListener listener = DownloadManager.this.downloadListener;
                    if (listener == null) {
                        return;
                    }
                    if (resultCode == 1) {
                        listener.onDownloadSuccess(info.getId(), info);
                    }
                    else {
                        listener.onDownloadError(info.getId(), resultCode, info);
                    }
                }
            });
        }
    }
    
    /**
     * Posts a whole-number percentage to the listener. Each buffer read posts one message.
     */
    private void notifyProgressChanged(final String taskKey, final int progress) {
        if (this.downloadListener != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final UpgradeManager.DownloadListener listener = DownloadManager.this.downloadListener;
                    if (listener != null) {
                        listener.onProgressChanged(taskKey, progress);
                    }
                }
            });
        }
    }
    
    /**
     * Tells the listener that a worker has moved on to the next mirror URL.
     */
    private void notifyUrlChanged(final String taskKey, final String url) {
        if (this.downloadListener != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final UpgradeManager.DownloadListener listener = DownloadManager.this.downloadListener;
                    if (listener != null) {
                        listener.onURLChanged(taskKey, url);
                    }
                }
            });
        }
    }
    
    /**
     * Stores the record as IN_PROGRESS with the resume offset, so the state switch in
     * startDownload starts the transfer.
     */
    private void resumeRecord(@NonNull final DownloadRecord record, final long downloadedSize) {
        record.setState(DownloadStatus.IN_PROGRESS.name());
        record.setDownloadedSize(downloadedSize);
        this.recordManager.updateRecord(record);
    }
    
    /**
     * Overwrites the stored record with the freshly created one and deletes the partial file, so
     * the download restarts at offset 0.
     */
    private void resetRecord(@NonNull final DownloadRecord record, @NonNull final String filePath) {
        this.recordManager.updateRecord(record);
        this.deleteFile(filePath);
    }
    
    /**
     * Compares the strings character by character, and the caller uses only whether the result is
     * zero.
     */
    private int compareVersion(@NonNull final String lastVersion, @NonNull final String newVersionValue) {
        return lastVersion.compareTo(newVersionValue);
    }
    
    /**
     * File.length returns 0 for a missing file, which makes a resume without a file start at zero.
     */
    private long getFileLength(@NonNull final String filePath) {
        return new File(filePath).length();
    }
    
    /**
     * Only sets the flag. The worker checks it between buffer reads in writeNetworkStreamToFile.
     */
    private void cancelThread(@NonNull final String taskKey) {
        final AbstractDownloadFileThread downloader = this.threadsByTaskKey.get(taskKey);
        if (downloader != null) {
            downloader.cancel();
        }
    }
    
    private void startFileDownload(@NonNull final UpgradeInfo info, @NonNull final String filePath, final long downloadedSize, @NonNull final IUpgradePackageProvider provider) {
        this.packageProvider = provider;
        final DownloadParameters parameters = new DownloadParameters(info.getVersionUrl(), filePath, downloadedSize, info);
        final DownloadFileThread downloadFileThread = new DownloadFileThread(parameters, info);
        this.threadsByTaskKey.put(this.getTaskKey(info), downloadFileThread);
        this.executor.execute(downloadFileThread);
    }
    
    /**
     * A null or blank versionUrl reports code 5 and returns before any task is registered.
     * Otherwise the worker is queued only when the URL request calls back.
     */
    private void startFileDownloadOrFetch(@NonNull final UpgradeInfo info, @NonNull final String filePath, final long downloadedSize, @NonNull final IUpgradePackageProvider provider, @NonNull final IDownloadUrlRequest urlRequest) {
        final String url = info.getVersionUrl();
        if (!this.isUrlValid(url)) {
            this.notifyDownloadResult(5, info);
            return;
        }
        final DownloadParameters parameters = new DownloadParameters(url, filePath, downloadedSize, info);
        this.packageProvider = provider;
        // The callback may run on whatever thread the request uses, and handleG3Urls queues the
        // worker from that thread.
        urlRequest.requestDownloadUrl(url, new IDownloadUrlRequest.G3UrlsResultCallback() {
            @Override
            public void onUrlResolved(final String sourceData) {
                DownloadManager.this.handleG3Urls(sourceData, parameters);
            }
        });
    }
    
    private boolean isUrlValid(@Nullable final String downLoadUrl) {
        if (downLoadUrl == null || downLoadUrl.trim().length() == 0) {
            this.logDebug("getG3DownloadUrls url is empty.");
            return false;
        }
        return true;
    }
    
    /**
     * An empty list, for example from a null response or a parse failure, falls back to a
     * single-entry list holding the original versionUrl.
     */
    private void handleG3Urls(@Nullable final String sourceData, @NonNull final DownloadParameters parameters) {
        final List<String> urls = this.parseG3Urls(sourceData);
        if (urls.isEmpty()) {
            this.logDebug("G3DownloadUrlsRequest,g3 urls is null,use default url!");
            urls.add(parameters.url);
        }
        this.logDebug("G3DownloadUrlsRequest,urls = " + urls);
        this.startG3Download(parameters, urls, DownloadManager.this.downloadListener);
    }
    
    /**
     * Expects an object whose "nodelist" array holds objects with a "location" string. A
     * JSONException keeps the URLs parsed before the error: with three entries where the second
     * has no location, only the first URL is returned.
     */
    @NonNull
    private List<String> parseG3Urls(@Nullable final String sourceData) {
        this.logDebug("parseG3Urls:sourceData = " + sourceData);
        final List<String> urls = new ArrayList<String>();
        if (sourceData != null && sourceData.trim().length() != 0) {
            try {
                final JSONObject jsonObject = new JSONObject(sourceData);
                final JSONArray jsonArray = jsonObject.getJSONArray("nodelist");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObj = (JSONObject)jsonArray.get(i);
                    final String url = jsonObj.getString("location");
                    urls.add(url);
                    this.logDebug("Download url url" + i + " = " + url);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }
    
    private void startG3Download(@NonNull final DownloadParameters parameters, @NonNull final List<String> urls, final UpgradeManager.DownloadListener listener) {
        final UpgradeInfo info = parameters.upgradeInfo;
        final G3DownloadFileThread g3downloadThread = new G3DownloadFileThread(parameters, urls);
        // The worker is registered before it is queued, so a startDownload for the same id in the
        // meantime is refused.
        this.threadsByTaskKey.put(this.getTaskKey(info), g3downloadThread);
        this.executor.submit(g3downloadThread);
    }
    
    @NonNull
    private String getTaskKey(@NonNull final UpgradeInfo info) {
        return info.getId();
    }
    
    /**
     * Runs on the worker thread. It opens the provider at the saved offset, records the total
     * size, writes the stream into the file from that offset, and reports progress. A missing
     * record throws NO_RECORD_ERROR, which toResultCode maps to 10. Cancellation saves
     * PAUSED_BY_USER with the bytes reached so far and throws, so the next startDownload resumes
     * from there.
     */
    @NonNull
    private File writeNetworkStreamToFile(@NonNull final DownloadParameters parameters, @NonNull final AbstractDownloadFileThread downloader) throws UpgradeException {
        RandomAccessFile distFileStream = null;
        if (this.packageProvider == null) {
            throw new NullPointerException("mServerPackageFileProvider SHOULD NOT be null when enter 'writeNetworkStreamToFile()'");
        }
        final String taskKey = parameters.upgradeInfo.getId();
        final DownloadRecord record = this.recordManager.getRecord(taskKey);
        if (record == null) {
            throw new UpgradeException(DownloadStatus.NO_RECORD_ERROR);
        }
        InputStream inputStream = null;
        try {
            long totalSize;
            long downloadedSize;
            final File file;
            final byte[] buffer;
            int percentage;
            this.packageProvider.download(parameters.url, parameters.downloadedSize);
            totalSize = this.packageProvider.getContentLength();
            inputStream = this.packageProvider.openStream();
            if (inputStream == null) {
                throw new UpgradeException(DownloadStatus.IO_ERROR);
            }
            downloadedSize = parameters.downloadedSize;
            // The provider's content length is taken as the remaining bytes, so the offset is
            // added to get the total. Offset 4,000 with 6,000 remaining gives a total of 10,000.
            totalSize += downloadedSize;
            // A zero or negative total is rejected before the file is opened, which also keeps the
            // percentage division below from dividing by zero.
            if (totalSize <= 0L) {
                throw new UpgradeException(DownloadStatus.SERVER_FILE_SIZE_ERROR);
            }
            record.setTotalSize(totalSize);
            this.recordManager.updateRecord(record);
            file = new File(parameters.filePath);
            // "rwd" mode writes file content to the device on each write. Seeking to the offset
            // keeps the bytes already downloaded.
            distFileStream = new RandomAccessFile(file, "rwd");
            distFileStream.seek(downloadedSize);
            buffer = new byte[4096];
            while (!downloader.isCancelled()) {
                final int receivedBytes = inputStream.read(buffer);
                if (receivedBytes == -1) {
                    break;
                }
                distFileStream.write(buffer, 0, receivedBytes);
                downloadedSize += receivedBytes;
                // Multiplies before dividing so integer division keeps whole percents. Continuing
                // the example, 1,500 new bytes give 5,500 * 100 / 10,000 = 55.
                percentage = (int)(downloadedSize * 100L / totalSize);
                this.notifyProgressChanged(taskKey, percentage);
            }
            // Checked after the loop because the loop also exits at end of stream. The flag
            // distinguishes a pause from a finished file.
            if (downloader.isCancelled()) {
                record.setState(DownloadStatus.PAUSED_BY_USER.name());
                record.setDownloadedSize(downloadedSize);
                this.recordManager.updateRecord(record);
                throw new UpgradeException(DownloadStatus.PAUSED_BY_USER);
            }
            return file;
        }
        catch (FileNotFoundException e) {
            throw new UpgradeException(DownloadStatus.IO_ERROR);
        }
        catch (IOException e) {
            throw new UpgradeException(DownloadStatus.IO_ERROR);
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ignored) {}
            }
            if (distFileStream != null) {
                try {
                    distFileStream.close();
                }
                catch (IOException ignored) {}
            }
        }
    }
    
    /**
     * Compares the file's MD5 string with the one in the info, ignoring case.
     */
    private boolean verifyMd5(@NonNull final File file, @NonNull final UpgradeInfo info) {
        final String md5 = MD5Util.fileMd5(file);
        return md5.equalsIgnoreCase(info.getMd5());
    }
    
    private void deleteFile(@NonNull final String filePath) {
        FileUtils.deleteFile(filePath);
    }
    
    final void logDebug(final String content) {
        this.logger.logInfo(content);
    }
    
    /**
     * Tries the mirror URLs in order and stops at the first one that returns a file. Every attempt
     * uses the same starting offset from parameters, so a later mirror overwrites whatever a
     * failed one wrote past that point.
     */
    private class G3DownloadFileThread extends AbstractDownloadFileThread
    {
        @NonNull
        private final List<String> urls;
        
        public G3DownloadFileThread(@NonNull final DownloadParameters parameters, @NonNull final List<String> urls) {
            super(parameters);
            this.urls = urls;
        }
        
        @Nullable
        @Override
        protected File download() throws UpgradeException {
            File result = null;
            boolean firstUrl = true;
            final DownloadParameters parameters = this.getParameters();
            final String taskKey = parameters.upgradeInfo.getId();
            for (final String url : this.urls) {
                parameters.setUrl(url);
                // The first URL is reported through the normal start, and only the switches to
                // later URLs notify the listener.
                if (!firstUrl) {
                    DownloadManager.this.notifyUrlChanged(taskKey, url);
                }
                firstUrl = false;
                try {
                    result = DownloadManager.this.writeNetworkStreamToFile(parameters, this);
                }
                catch (UpgradeException e) {
                    // A pause is rethrown so that no further mirrors are tried and run() reports
                    // code 7. Any other error is logged, and the loop moves on to the next URL.
                    if (e.getState() == DownloadStatus.PAUSED_BY_USER) {
                        DownloadManager.this.logger.logInfo("Downloading is cancelled.");
                        throw e;
                    }
                    DownloadManager.this.logger.logWarn("Error when downloading, url: " + url + ", error: " + e);
                }
                if (result != null) {
                    break;
                }
            }
            // Null when every URL failed, which run() turns into IO_ERROR.
            return result;
        }
    }
    
    /**
     * Makes a single attempt at the URL held in parameters, with no fallback.
     */
    private class DownloadFileThread extends AbstractDownloadFileThread
    {
        private DownloadFileThread(@NonNull final DownloadParameters parameters, @NonNull final UpgradeInfo info) {
            super(parameters);
        }
        
        @NonNull
        @Override
        protected File download() throws UpgradeException {
            return DownloadManager.this.writeNetworkStreamToFile(this.getParameters(), this);
        }
    }
    
    /**
     * Base worker that runs download() and then, on success, the MD5 check, the record update and
     * the notification. On failure it runs handleException. Subclasses supply only the transfer.
     */
    private abstract class AbstractDownloadFileThread implements Runnable
    {
        @NonNull
        private final DownloadParameters parameters;
        /**
         * Volatile so that cancel() called from another thread is seen by the worker's read loop.
         */
        private volatile boolean cancelled;
        
        private AbstractDownloadFileThread(@NonNull final DownloadParameters parameters) {
            if (parameters == null) {
                throw new NullPointerException("Para 'downloadParameters' MUST NOT be null when new AbstractDownloadFileThread");
            }
            this.parameters = parameters;
            this.cancelled = false;
        }
        
        @Nullable
        protected abstract File download() throws UpgradeException;
        
        @Override
        public void run() {
            final UpgradeInfo info = this.parameters.upgradeInfo;
            File file;
            try {
                file = this.download();
                if (file == null) {
                    this.handleException(new UpgradeException(DownloadStatus.IO_ERROR));
                    return;
                }
            }
            catch (UpgradeException e) {
                this.handleException(e);
                return;
            }
            finally {
                // Runs before the MD5 check, so the id is free for a new startDownload while
                // verification is still running.
                DownloadManager.this.threadsByTaskKey.remove(DownloadManager.this.getTaskKey(info));
            }
            // A mismatch is treated as COMPLETED_MD5_ERROR, which deletes the record and the file
            // and reports code 9.
            if (!DownloadManager.this.verifyMd5(file, info)) {
                this.handleException(new UpgradeException(DownloadStatus.COMPLETED_MD5_ERROR));
                return;
            }
            final DownloadRecord record = DownloadManager.this.recordManager.getRecord(info.getId());
            if (record == null) {
                DownloadManager.this.logger.logWarn("Download record is null when upgrade package downloaded successfully!");
            }
            else {
                record.setState(DownloadStatus.COMPLETED.name());
                // Sets the downloaded size equal to the total size so the record reads as fully
                // downloaded.
                record.setDownloadedSize(record.getTotalSize());
                DownloadManager.this.recordManager.updateRecord(record);
            }
            DownloadManager.this.notifyDownloadResult(1, info);
            DownloadManager.this.logger.logInfo(DownloadStatus.COMPLETED + " : " + record);
        }
        
        @NonNull
        protected DownloadParameters getParameters() {
            return this.parameters;
        }
        
        void cancel() {
            this.cancelled = true;
        }
        
        boolean isCancelled() {
            return this.cancelled;
        }
        
        /**
         * The statuses in this list delete the record and the file, so the next start begins from
         * zero. PAUSED_BY_USER and any unlisted status, such as NO_RECORD_ERROR, keep the record,
         * which lets a paused download resume.
         */
        private void handleException(@NonNull final UpgradeException exception) {
            DownloadManager.this.logDebug("deal exception, e: " + exception);
            final UpgradeInfo info = this.parameters.upgradeInfo;
            final DownloadStatus downloadStatus = exception.getState();
            switch (downloadStatus) {
                case NETWORK_ABSCENT:
                case SERVER_FILE_SIZE_ERROR:
                case SPACE_NOT_ENOUGH:
                case URL_INVALID:
                case COMPLETED_MD5_ERROR:
                case IO_ERROR: {
                    DownloadManager.this.removeDownload(info.getId(), this.parameters.filePath);
                    break;
                }
            }
            final int resultCode = this.toResultCode(downloadStatus);
            DownloadManager.this.logDebug("notifyDownloadStatusChange, resultCode: " + resultCode);
            DownloadManager.this.notifyDownloadResult(resultCode, info);
            DownloadManager.this.logger.logInfo(downloadStatus + " : " + info);
        }
        
        /**
         * Maps each status to the listener's error code, for example IO_ERROR to 4 and
         * PAUSED_BY_USER to 7. Unlisted statuses give 10.
         */
        private int toResultCode(@NonNull final DownloadStatus status) {
            int resultCode = 0;
            switch (status) {
                case NETWORK_ABSCENT:
                case SERVER_FILE_SIZE_ERROR: {
                    resultCode = 2;
                    break;
                }
                case SPACE_NOT_ENOUGH: {
                    resultCode = 3;
                    break;
                }
                case URL_INVALID: {
                    resultCode = 5;
                    break;
                }
                case COMPLETED_MD5_ERROR: {
                    resultCode = 9;
                    break;
                }
                case IO_ERROR: {
                    resultCode = 4;
                    break;
                }
                case PAUSED_BY_USER: {
                    resultCode = 7;
                    break;
                }
                default: {
                    resultCode = 10;
                    break;
                }
            }
            return resultCode;
        }
    }
    
    /**
     * Input for one worker. The url can change so the mirror worker can switch URLs.
     * downloadedSize is the starting offset and is not updated while bytes are written.
     */
    static class DownloadParameters
    {
        private String url;
        private final String filePath;
        private final long downloadedSize;
        private final UpgradeInfo upgradeInfo;
        
        private DownloadParameters(final String url, final String filePath, final long downloadedSize, final UpgradeInfo info) {
            this.url = url;
            this.filePath = filePath;
            this.downloadedSize = downloadedSize;
            this.upgradeInfo = info;
        }
        
        public void setUrl(final String url) {
            this.url = url;
        }
    }
}
