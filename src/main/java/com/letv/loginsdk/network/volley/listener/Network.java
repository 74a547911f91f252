package com.letv.loginsdk.network.volley.listener;

import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.exception.VolleyException;

/**
 * 网络请求的接口
 * 
 */
public interface Network {
	/**
	 * 请求网络分发器
	 * 
	 * @param request
	 * @return
	 */
	public VolleyResponse performRequest(VolleyRequest<?> request) throws VolleyException;
}
