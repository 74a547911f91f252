package com.letv.loginsdk.network.volley.listener;

import com.letv.loginsdk.network.volley.VolleyRequest;

/**
 * 缓存的接口
 * 
 * @param <T>
 */
public interface VolleyCache<T> {
	/**
	 * 获取缓存数据
	 * 
	 * @param request
	 * @return
	 */
	public T get(VolleyRequest<?> request);

	/**
	 * 插入缓存数据
	 * 
	 * @param request
	 * @param data
	 */
	public void put(VolleyRequest<?> request, T data);

}
