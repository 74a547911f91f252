/*
 * String cache for requests, backed by the DiskLruCache obtained from Volley.getDiskCache, with
 * FileUtils files in the SDK context as a fallback store. Before every read, write or removal,
 * hashCacheKey fixes the key. It uses the constructor key, hashed if it contains "/", or else an
 * MD5.toMd5 of the request URL. Once the key is set it stays on the instance, so later requests'
 * URLs are ignored. Every operation is synchronized and fetches the disk cache again before use.
 */
package com.letv.loginsdk.network.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.network.volley.Volley;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.listener.VolleyCache;
import com.letv.loginsdk.utils.FileUtils;
import com.letv.loginsdk.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件存储缓存策略的控制类
 * 
 */
public class VolleyDiskCache implements VolleyCache<String> {
	/** 缓存的Key */
	private String cacheKey;
	/** 上下文 */
	private Context context = LetvLoginSdkManager.getContext();
	/** 磁盘缓存控制 */
	private DiskLruCache diskCache;

	/**
	 * 获取缓存
	 */
	@Override
	public String get(VolleyRequest request) {
		// Delegates to readFromCache, which falls back to FileUtils when the disk cache has no
		// entry.
		return readFromCache(request);
	}

	/**
	 * 插入缓存
	 */
	@Override
	public void put(VolleyRequest request, String data) {
		writeToCache(request, data);
	}

	/**
	 * 创建一个没有key()的缓存
	 */
	public VolleyDiskCache() {
		this(null);
	}

	/**
	 * 创建一个存键值缓存
	 * 
	 * @param mCacheKey
	 */
	public VolleyDiskCache(String mCacheKey) {
		this.cacheKey = mCacheKey;
		// Every instance uses the same disk cache object obtained from Volley. Each read, write,
		// removal and clear asks Volley for it again, which opens it anew after clearCache closed it.
		this.diskCache = Volley.getDiskCache();
	}

	/**
	 * 计算缓存key的散列值
	 * 
	 * @param request
	 */
	private void hashCacheKey(VolleyRequest<?> request) {
		if (TextUtils.isEmpty(cacheKey)) {
			// With neither a key nor a URL, cacheKey stays empty and callers skip the disk cache.
			if (!TextUtils.isEmpty(request.getUrl())) {
				cacheKey = MD5.toMd5(request.getUrl());
			}
		} else if (cacheKey.contains("/")) {
			cacheKey = MD5.toMd5(cacheKey);
		}
	}

	/**
	 * 获取key对应的缓存数据
	 * 
	 * @param request
	 * @return
	 */
	public synchronized String readFromCache(VolleyRequest<?> request) {
		String result = null;
		diskCache = Volley.getDiskCache();
		hashCacheKey(request);
		if (!TextUtils.isEmpty(cacheKey) && diskCache != null) {
			DiskLruCache.Snapshot snapshot = null;
			try {
				snapshot = diskCache.get(cacheKey);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A missing entry, or a failed lookup, is read from the FileUtils fallback instead.
			if (snapshot == null) {
				result = FileUtils.readFile(context, cacheKey);
			} else {
				FileInputStream in = null;
				ByteArrayOutputStream dataOut = null;
				try {
					in = (FileInputStream) snapshot.getInputStream(0);
					// This return still runs the finally block below.
					if (in == null) {
						result = FileUtils.readFile(context, cacheKey);
						return result;
					}
					dataOut = new ByteArrayOutputStream();
					// Copies the entry in 1024-byte chunks until read reports -1.
					byte[] bytes = new byte[1024];
					int read;
					while ((read = in.read(bytes)) != -1) {
						dataOut.write(bytes, 0, read);
					}
					bytes = dataOut.toByteArray();
					if (bytes == null) {
						return null;
					}
					// Decodes with the platform default charset.
					result = new String(bytes);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (dataOut != null) {
						try {
							dataOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			result = FileUtils.readFile(context, cacheKey);
		}
		return result;
	}

	/**
	 * 插入缓存
	 * 
	 * @param request
	 * @param data
	 */
	public synchronized void writeToCache(VolleyRequest<?> request, String data) {
		diskCache = Volley.getDiskCache();
		hashCacheKey(request);
		// Empty data is never stored, so a later read of this key finds no disk entry.
		if (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(data)) {
			return;
		}
		// With no disk cache, nothing is written, not even to the FileUtils fallback.
		if (diskCache != null) {
			DiskLruCache.Editor editor = null;
			try {
				editor = diskCache.edit(cacheKey);
				// DiskLruCache.edit returns null while the entry is already being edited, so the
				// data goes to a FileUtils file instead.
				if (editor != null) {
					editor.set(0, data);
					editor.commit();
				} else {
					FileUtils.writeFile(context, cacheKey, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Aborting releases the half-done edit so that later edits of this key are not
				// blocked.
				if (editor != null) {
					try {
						editor.abort();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 移除key对应的缓存数据
	 */
	public synchronized void removeFromCache(VolleyRequest<?> request) {
		diskCache = Volley.getDiskCache();
		hashCacheKey(request);
		// With no disk cache, any FileUtils fallback copy is left in place.
		if (TextUtils.isEmpty(cacheKey) || diskCache == null) {
			return;
		}
		try {
			// remove returns false when the disk cache had no entry, so the fallback file is
			// deleted instead.
			if (!diskCache.remove(cacheKey)) {
				FileUtils.deleteFile(context, cacheKey);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除缓存
	 */
	public synchronized void clearCache() {
		diskCache = Volley.getDiskCache();
		if (diskCache == null) {
			return;
		}
		try {
			// DiskLruCache.delete closes the cache and removes its directory. FileUtils fallback
			// files are not touched.
			diskCache.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
