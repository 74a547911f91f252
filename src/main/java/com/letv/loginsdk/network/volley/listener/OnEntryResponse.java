package com.letv.loginsdk.network.volley.listener;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;

/**
 * 请求的回调接口
 *
 */
public interface OnEntryResponse<T extends LetvBaseBean> {

	/**
	 * 网络返回的结果 ResponseState = NETWORK
	 *
	 * @param request
	 * @param parseResult
	 *            不为空，是返回的数据
	 * @param dataHull
	 *            数据的控制，是否成功，是否刷新
	 * @param networkResponseState
	 */
	public void onNetworkResponse(VolleyRequest<T> request, T parseResult, DataHull dataHull,
                                  VolleyResponse.NetworkResponseState networkResponseState);

	/**
	 * 缓存返回的结果 ResponseState = CACHE
	 *
	 * @param request
	 * @param parseResult
	 *            可能为空
	 * @param dataHull
	 *            数据的控制，是否成功，是否刷新
	 * @param cacheResponseState
	 */
	public void onCacheResponse(VolleyRequest<T> request, T parseResult, DataHull dataHull,
                                VolleyResponse.CacheResponseState cacheResponseState);

	/**
	 * @param request
	 * @param error
	 */
	public void onError(VolleyRequest<T> request, String error);
}
