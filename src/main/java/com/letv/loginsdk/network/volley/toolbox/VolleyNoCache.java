/*
 * VolleyCache that stores nothing: get always returns null and put discards the data, so every
 * request goes to the network.
 */
package com.letv.loginsdk.network.volley.toolbox;

import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.listener.VolleyCache;

/**
 * 不缓存的控制类
 * 
 */
public class VolleyNoCache implements VolleyCache<String> {
	@Override
	public String get(VolleyRequest request) {
		return this.readFromCache(request);
	}

	@Override
	public void put(VolleyRequest request, String data) {
		this.writeToCache(request, data);
	}

	public synchronized String readFromCache(VolleyRequest<?> request) {
		return null;
	}

	/**
	 * Intentionally empty; any data passed in is dropped.
	 */
	public synchronized void writeToCache(VolleyRequest<?> request, String data) {

	}

}
