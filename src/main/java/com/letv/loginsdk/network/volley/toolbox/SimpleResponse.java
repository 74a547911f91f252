/*
 * Implements OnEntryResponse with three empty callbacks, so a listener can subclass it and
 * override only the callbacks it needs.
 */
package com.letv.loginsdk.network.volley.toolbox;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.LetvBaseBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.listener.OnEntryResponse;

/**
 * 给Response接口提供一个默认的空操作
 * 
 */
public class SimpleResponse<T extends LetvBaseBean> implements OnEntryResponse<T> {

	@Override
	public void onNetworkResponse(VolleyRequest<T> request, T parseResult, DataHull dataHull,
			VolleyResponse.NetworkResponseState networkResponseState) {

	}

	@Override
	public void onCacheResponse(VolleyRequest<T> request, T parseResult, DataHull dataHull,
			VolleyResponse.CacheResponseState cacheResponseState) {

	}

	/**
	 * Errors are dropped silently unless a subclass overrides this.
	 */
	@Override
	public void onError(VolleyRequest<T> request, String error) {

	}

}
