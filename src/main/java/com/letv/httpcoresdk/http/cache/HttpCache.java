/*
 * Stores response strings on disk, one file per URL, named by HttpMD5Utils.md5(url) inside
 * cacheDir. Age is measured from the file's last-modified time against maxAge in milliseconds. put
 * writes only when no fresh entry exists. get returns content only while it is younger than
 * maxAge. trimCache, removeExpired, remove and clear delete files by size, age, key or all at
 * once.
 */
package com.letv.httpcoresdk.http.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.letv.httpcoresdk.utils.FileUtils;
import com.letv.httpcoresdk.utils.HttpMD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description: http cache
 */
@SuppressLint("NewApi")
public class HttpCache {

    protected static final long ONE_MINUTE_MILLIS = 60 * 1000L;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the total size above which trimCache deletes the cache
     * directory.
     */
    protected static final long MAX_CACHE_SIZE = 5 * 1024 * 1024L;

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms.
     */
    protected static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Time to live
     */
    protected final long maxAge;

    protected final String cacheDir;

    public HttpCache(String dir, long maxAge) {
        this.cacheDir = dir;
        this.maxAge = maxAge;
    }

    /**
     * Does nothing.
     *
     * @param data
     * @param url
     * @param isAloneTableForUrl
     */
    public synchronized void putWithFlag(String data, String url, boolean isAloneTableForUrl) {
    }

    /**
     * put string
     *
     * @param data
     * @param url
     */
    public synchronized void put(String data, String url) {
        // I/O failures are printed and swallowed, so a failed write leaves no entry and the caller
        // is not told.
        try {
            // Empty or null url or data stores nothing.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
                String urlDiskKey = HttpMD5Utils.md5(url);
                File dir = new File(cacheDir);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level. If the parent is missing, the
                    // FileOutputStream below throws FileNotFoundException, which is caught.
                    dir.mkdir();
                }
                File cacheFile = new File(dir, urlDiskKey);
                long cacheCurrentTime = System.currentTimeMillis();
                // A fresh entry is never overwritten. With maxAge 60000 and a file written 30000
                // ms ago, 30000 >= 60000 is false, so the new data is dropped. At age 60000 or
                // more, the file is replaced.
                if (!exists(cacheFile) || (cacheCurrentTime - getLastModified(cacheFile) >= maxAge)) {

                    if (cacheFile.exists()) { // Attempt to delete the cache file first
                        cacheFile.delete();
                    }

                    byte[] bytes = data.getBytes();
                    FileOutputStream out = new FileOutputStream(cacheFile);
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty url, a missing file, an entry aged maxAge or more, or unreadable
     * content.
     */
    public synchronized String get(String url) {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            String urlDiskKey = HttpMD5Utils.md5(url);
            File cacheFile = new File(cacheDir + urlDiskKey);
            long cacheCurrentTime = System.currentTimeMillis();

            if (exists(cacheFile) && (cacheCurrentTime - getLastModified(cacheFile) < maxAge)) {

                String content = FileUtils.readFile(cacheFile);
                if (content != null) {
                    ret = content;
                }
            }
        }
        return ret;
    }

    /**
     * Not synchronized. All-or-nothing: if the size exceeds 5 MB, the whole directory is removed.
     * If getFileSize throws, the size stays 0 and nothing is deleted.
     */
    public void trimCache() {
        File cacheFile = new File(cacheDir);
        long currentTotalSize = 0;
        try {
            currentTotalSize = FileUtils.getFileSize(cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentTotalSize > MAX_CACHE_SIZE) {
            FileUtils.deleteFile(cacheFile);
        }
    }

    /**
     * For a missing file, lastModified is 0, so the age equals the current time and exceeds any
     * ordinary maxAge. The delete then has nothing to remove.
     */
    public void removeExpired(String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlDiskKey = HttpMD5Utils.md5(url);
            File cacheFile = new File(cacheDir + urlDiskKey);

            long cacheAge = System.currentTimeMillis()
                    - getLastModified(cacheFile);
            if (cacheAge > maxAge) {
                cacheFile.delete();
            }
        }

    }

    /**
     * Determine whether cache expired
     *
     * @param url
     * @return
     */
    public boolean isExpired(String url) {
        // Starts as true, so an empty url or a missing file (lastModified 0) reports expired. A
        // file whose age is at most maxAge reports not expired.
        boolean ret = true;
        if (!TextUtils.isEmpty(url)) {
            String urlDiskKey = HttpMD5Utils.md5(url);
            File cacheFile = new File(cacheDir + urlDiskKey);

            long cacheAge = System.currentTimeMillis() - getLastModified(cacheFile);
            if (cacheAge <= maxAge) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * remove cache by url.
     *
     * @param url
     */
    public synchronized void remove(String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlDiskKey = HttpMD5Utils.md5(url);
            File cacheFile = new File(cacheDir + urlDiskKey);
            FileUtils.deleteFile(cacheFile);
        }
    }

    /**
     * remove all cache.
     */
    public synchronized void clear() {
        File cacheFile = new File(cacheDir);
        FileUtils.deleteFile(cacheFile);
    }

    public boolean exists(File file) {
        return file.exists();
    }

    /**
     * Synchronized on the instance, so the unsynchronized removeExpired and isExpired still wait
     * for any put or get in progress here.
     */
    public synchronized long getLastModified(File file) {
        return file.lastModified();
    }
}
