package com.letv.loginsdk.network.volley.listener;

import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;

/**
 * Delivers a request's outcome. Cache and network results come through separate calls, each with
 * its own state enum.
 */
public interface ResponseDelivery {
	/**
	 * 执行传递一个response
	 * 
	 * @param request
	 * @param delivery
	 */
	void postResponse(VolleyRequest<?> request, VolleyResponse.ResponseSupplier delivery);

	/**
	 * 缓存结果回来
	 * 
	 * @param request
	 * @param cacheResponseState
	 */
	void postCacheResponse(VolleyRequest<?> request, VolleyResponse.CacheResponseState cacheResponseState);

	/**
	 * 网络请求回来
	 * 
	 * @param request
	 * @param networkResponseState
	 */
	void postNetworkResponse(VolleyRequest<?> request, VolleyResponse.NetworkResponseState networkResponseState);
}
