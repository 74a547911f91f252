package com.letv.loginsdk.network.volley;

import android.text.TextUtils;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.exception.DataIsErrException;
import com.letv.loginsdk.network.volley.exception.DataIsNullException;
import com.letv.loginsdk.network.volley.exception.DataNoUpdateException;
import com.letv.loginsdk.network.volley.exception.JsonCanNotParseException;
import com.letv.loginsdk.network.volley.exception.ParseException;
import com.letv.loginsdk.network.volley.exception.TokenLoseException;
import com.letv.loginsdk.network.volley.listener.OnEntryResponse;
import com.letv.loginsdk.network.volley.listener.VolleyCache;
import com.letv.loginsdk.network.volley.toolbox.VolleyDiskCache;
import com.letv.loginsdk.parser.LetvBaseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: where it goes, how it is parsed and cached, and whom it answers. The setters
 * chain; add() queues it and the answer comes on the main thread.
 */
public abstract class VolleyRequest<T extends LetvBaseBean> {

	/** Where the answer comes from. */
	public enum RequestManner {
		/** Only the network; nothing is cached. */
		NETWORK_ONLY,
		/** The network, whose body is then cached, then the cache. */
		NETWORK_THEN_CACHE
	}

	private RequestManner requestType = RequestManner.NETWORK_ONLY;
	private String url;
	private Map<String, String> params;
	private VolleyCache<?> cache;
	private OnEntryResponse<T> callback;
	private final DataHull dataHull = new DataHull();
	private final RetryPolicy retryPolicy = new RetryPolicy();
	private volatile boolean finished;
	private volatile boolean delivered;

	protected LetvBaseParser<T> parser;

	protected T networkData;

	protected T cacheData;

	public final Statistics statistics = new Statistics();

	public final VolleyResult.ResultInfo resultInfo = new VolleyResult.ResultInfo();

	public VolleyRequest<T> setRequestType(RequestManner requestType) {
		this.requestType = requestType;
		return this;
	}

	public VolleyRequest<T> setUrl(String url) {
		this.url = url;
		return this;
	}

	/** Parameters make the request a form POST. */
	public VolleyRequest<T> setParams(Map<String, String> params) {
		this.params = params;
		return this;
	}

	public VolleyRequest<T> setCache(VolleyCache<?> cache) {
		this.cache = cache;
		return this;
	}

	public VolleyRequest<T> setParser(LetvBaseParser<T> parser) {
		this.parser = parser;
		if (parser != null) {
			parser.setDataHull(dataHull);
		}
		return this;
	}

	public VolleyRequest<T> setCallback(OnEntryResponse<T> callback) {
		this.callback = callback;
		return this;
	}

	public abstract VolleyRequest<T> add();

	public abstract VolleyResult<T> syncFetch();

	protected abstract void parse(VolleyResponse response, VolleyResponse.ResponseSupplier source)
			throws JsonCanNotParseException, ParseException, DataIsNullException, DataIsErrException,
			DataNoUpdateException, TokenLoseException;

	/** A request without a URL cannot go. */
	public boolean checkBeforeRequest() {
		return !TextUtils.isEmpty(url);
	}

	/** Ends the request's life: later passes drop it. */
	public void finish() {
		finished = true;
	}

	/** A finished request is not run again. */
	public boolean isCanceled() {
		return finished;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public RequestManner getRequestType() {
		return requestType;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	/** The cache given, or a disk cache under the URL. */
	public VolleyCache<?> getVolleyCache() {
		if (cache == null) {
			cache = new VolleyDiskCache();
		}
		return cache;
	}

	/** Sets the cache result, as read from a database cache. */
	@SuppressWarnings("unchecked")
	public void setResult(LetvBaseBean result) {
		cacheData = (T) result;
	}

	/** The cache result. */
	public T getResult() {
		return cacheData;
	}

	public void markDelivered() {
		delivered = true;
	}

	/** No request of this library carries more than its result. */
	public Object getExtraInfo() {
		return null;
	}

	/** Hands the network answer to the callback (main thread). */
	void deliverNetworkResponse(VolleyResponse.NetworkResponseState state) {
		if (callback != null) {
			callback.onNetworkResponse(this, state == VolleyResponse.NetworkResponseState.SUCCESS ? networkData : null,
					dataHull, state);
		}
		if (requestType == RequestManner.NETWORK_ONLY) {
			finish();
		}
	}

	/** Hands the cache answer to the callback (main thread). */
	void deliverCacheResponse(VolleyResponse.CacheResponseState state) {
		if (callback != null) {
			callback.onCacheResponse(this, state == VolleyResponse.CacheResponseState.SUCCESS ? cacheData : null,
					dataHull, state);
		}
		finish();
	}

	/** Allows one more try after a failed connection. */
	public static class RetryPolicy {

		private static final int MAX_RETRIES = 1;

		private int retries;

		public synchronized boolean retry() {
			return retries++ < MAX_RETRIES;
		}
	}

	/** What the network saw of the request, by kind (1 = HTTP status). */
	public static class Statistics {

		private final Map<Integer, String> records = new HashMap<Integer, String>();

		public synchronized void record(int type, String value) {
			records.put(type, value);
		}
	}
}
