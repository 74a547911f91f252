package com.letv.loginsdk.network.volley;

/**
 * The outcome of a synchronous fetch: the network part and, for requests that read their cache,
 * the cache part.
 */
public class VolleyResult<T> {

	public T networkResult;

	public VolleyResponse.NetworkResponseState networkState;

	public VolleyCacheResult<T> cacheResult;

	public static class VolleyCacheResult<T> {

		public final T result;

		public final ResultInfo resultInfo;

		public final VolleyResponse.CacheResponseState state;

		public VolleyCacheResult(T result, ResultInfo resultInfo, VolleyResponse.CacheResponseState state) {
			this.result = result;
			this.resultInfo = resultInfo;
			this.state = state;
		}
	}

	/** The raw text a result was parsed from, and what else the request carried. */
	public static class ResultInfo {

		public String sourceData;

		public Object extraInfo;
	}
}
