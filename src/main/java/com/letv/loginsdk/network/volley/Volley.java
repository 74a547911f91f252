/*
 * Runs the library's request queue. add puts a request on networkQueue, where four daemon threads
 * take it. performNetwork fetches and parses it, writes its body to the disk cache where that
 * applies, and posts the outcome through MainThreadDelivery. A NETWORK_THEN_CACHE request then
 * goes on cacheQueue for the one CacheDispatcher thread, so its cache answer comes after its
 * network answer. syncFetch runs the same steps on the caller's thread instead.
 */
package com.letv.loginsdk.network.volley;

import android.os.Handler;
import android.os.Looper;

import com.jakewharton.disklrucache.DiskLruCache;
import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.exception.DataNoUpdateException;
import com.letv.loginsdk.network.volley.exception.VolleyException;
import com.letv.loginsdk.network.volley.listener.Network;
import com.letv.loginsdk.network.volley.listener.ResponseDelivery;
import com.letv.loginsdk.network.volley.toolbox.VolleyDiskCache;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The request queue: network threads, the cache thread, the disk cache, and delivery of every
 * answer on the main thread.
 */
public class Volley {

	private static final int NETWORK_THREADS = 4;
	/**
	 * 5 * 1024 * 1024 = 5242880 bytes of disk cache.
	 */
	private static final long DISK_CACHE_SIZE = 5 * 1024 * 1024;

	private static Volley requestQueue;
	private static DiskLruCache diskCache;

	private final BlockingQueue<VolleyRequest<?>> cacheQueue = new LinkedBlockingQueue<VolleyRequest<?>>();
	private final BlockingQueue<VolleyRequest<?>> networkQueue = new LinkedBlockingQueue<VolleyRequest<?>>();
	private final ResponseDelivery delivery = new MainThreadDelivery();
	private final Network network = new BasicNetwork(new HurlStack());

	private Volley() {
		CacheDispatcher cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, delivery);
		// Daemon threads never keep the process alive, and each blocks on its queue when idle.
		cacheDispatcher.setDaemon(true);
		cacheDispatcher.start();
		for (int i = 0; i < NETWORK_THREADS; i++) {
			// Each thread takes one request at a time, so at most four requests are on the network
			// at once.
			Thread thread = new Thread("loginsdk-network-" + i) {
				@Override
				public void run() {
					while (true) {
						try {
							VolleyRequest<?> request = networkQueue.take();
							performNetwork(request, delivery);
							if (request.getRequestType() == VolleyRequest.RequestManner.NETWORK_THEN_CACHE) {
								// Queued only after performNetwork returns, so any cache write it
								// made is on disk before the cache is read.
								cacheQueue.add(request);
							}
						} catch (InterruptedException e) {
							// Interruption is the only way out of the loop and ends that thread
							// for good.
							return;
						}
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
		}
	}

	public static synchronized Volley getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = new Volley();
		}
		return requestQueue;
	}

	/**
	 * The disk cache under the app's cache folder, or null when it cannot be opened. It is opened
	 * again when the folder was cleared meanwhile.
	 */
	public static synchronized DiskLruCache getDiskCache() {
		// Reopens when there is no cache yet, when it was closed, or when its folder was deleted,
		// for example by clearing the app's cache.
		if (diskCache == null || diskCache.isClosed() || !diskCache.getDirectory().exists()) {
			// A cache still open on a deleted folder is closed first, so it is not left behind
			// when it is replaced.
			if (diskCache != null && !diskCache.isClosed()) {
				try {
					diskCache.close();
				} catch (IOException e) {
					LogInfo.log("volley", "disk cache close: " + e);
				}
			}
			try {
				File dir = new File(LetvLoginSdkManager.getContext().getCacheDir(), "loginsdk");
				// DiskLruCache.open takes app version 1 and one value per entry, capped at
				// DISK_CACHE_SIZE.
				diskCache = DiskLruCache.open(dir, 1, 1, DISK_CACHE_SIZE);
			} catch (IOException e) {
				LogInfo.log("volley", "disk cache: " + e);
				// Callers must handle null, since any open failure is only logged.
				diskCache = null;
			}
		}
		return diskCache;
	}

	public void add(VolleyRequest<?> request) {
		// Requests always enter on the network queue; the cache queue is reached only through the
		// network threads.
		networkQueue.add(request);
	}

	/** Runs the request on the calling thread and returns what it gave. */
	public <T extends LetvBaseBean> VolleyResult<T> syncFetch(VolleyRequest<T> request) {
		final VolleyResult<T> result = new VolleyResult<T>();
		// This delivery records the outcome in result directly instead of posting it to the main
		// thread, so result is complete when performNetwork returns.
		performNetwork(request, new ResponseDelivery() {
			@Override
			public void postResponse(VolleyRequest<?> r, VolleyResponse.ResponseSupplier supplier) {
				result.networkState = VolleyResponse.NetworkResponseState.SUCCESS;
			}

			@Override
			public void postCacheResponse(VolleyRequest<?> r, VolleyResponse.CacheResponseState state) {
			}

			@Override
			public void postNetworkResponse(VolleyRequest<?> r, VolleyResponse.NetworkResponseState state) {
				result.networkState = state;
			}
		});
		if (result.networkState == VolleyResponse.NetworkResponseState.SUCCESS) {
			// The parsed bean is copied only on SUCCESS, so networkResult keeps its initial value
			// after any failure.
			result.networkResult = request.networkData;
		}
		if (request.getRequestType() == VolleyRequest.RequestManner.NETWORK_THEN_CACHE) {
			// The cache is read right here, after the network step, mirroring what the network
			// threads do for this request type.
			result.cacheResult = new CacheRequestData<T>(delivery, true).process(request);
		}
		return result;
	}

	/**
	 * Fetches, parses and, for requests that read their cache, caches the body; then posts the
	 * outcome.
	 */
	private void performNetwork(VolleyRequest<?> request, ResponseDelivery delivery) {
		BaseRequestData<?> handler = new BaseRequestData<LetvBaseBean>(
				VolleyResponse.ResponseSupplier.NETWORK, delivery);
		// A canceled or not-ready request is dropped without a network call.
		if (handler.discardIfCanceled(request) || !handler.checkReady(request)) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable()) {
			handler.deliverNetworkError(request, VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE);
			return;
		}
		try {
			VolleyResponse response = network.performRequest(request);
			request.parse(response, VolleyResponse.ResponseSupplier.NETWORK);
			// The raw body is kept on the request next to the parsed result.
			request.resultInfo.sourceData = response.data;
			// Only a request that reads its cache and has a VolleyDiskCache gets the body written;
			// NETWORK_ONLY requests never do.
			if (request.getRequestType() != VolleyRequest.RequestManner.NETWORK_ONLY
					&& request.getVolleyCache() instanceof VolleyDiskCache) {
				((VolleyDiskCache) request.getVolleyCache()).writeToCache(request, response.data);
			}
			// Success is posted only after parsing and the cache write, so a parse failure never
			// reaches the cache.
			handler.deliverSuccess(request);
		} catch (VolleyException e) {
			// Transport failures map to NETWORK_ERROR and an unchanged result to
			// RESULT_NOT_UPDATE. Anything else, parse errors included, becomes RESULT_ERROR, so
			// each path posts exactly one outcome.
			handler.deliverNetworkError(request, VolleyResponse.NetworkResponseState.NETWORK_ERROR);
		} catch (DataNoUpdateException e) {
			handler.deliverNetworkError(request, VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE);
		} catch (Exception e) {
			LogInfo.log("volley", "parse error " + e + " : " + request.getUrl());
			handler.deliverNetworkError(request, VolleyResponse.NetworkResponseState.RESULT_ERROR);
		}
	}

	/** Calls each request's callback on the main thread. */
	private static class MainThreadDelivery implements ResponseDelivery {

		/**
		 * Bound to the main looper, so every callback runs on the main thread whichever thread
		 * posted it.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void postResponse(final VolleyRequest<?> request, final VolleyResponse.ResponseSupplier supplier) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A plain success is routed by where it came from: a NETWORK supplier becomes
					// a network SUCCESS, and any other supplier a cache SUCCESS.
					if (supplier == VolleyResponse.ResponseSupplier.NETWORK) {
						request.deliverNetworkResponse(VolleyResponse.NetworkResponseState.SUCCESS);
					} else {
						request.deliverCacheResponse(VolleyResponse.CacheResponseState.SUCCESS);
					}
				}
			});
		}

		@Override
		public void postCacheResponse(final VolleyRequest<?> request, final VolleyResponse.CacheResponseState state) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					request.deliverCacheResponse(state);
				}
			});
		}

		@Override
		public void postNetworkResponse(final VolleyRequest<?> request, final VolleyResponse.NetworkResponseState state) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					request.deliverNetworkResponse(state);
				}
			});
		}
	}
}
