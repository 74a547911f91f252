package com.letv.loginsdk.network.volley.listener;

import com.letv.loginsdk.network.volley.VolleyRequest;

import org.apache.http.HttpResponse;

/**
 * 网络请求的实现接口
 * 
 */
public interface HttpStack {

	/** 
	 * Content-Type
	 * */
	public final static String contentTypeHeader = "Content-Type";

	/**
	 * 请求网络
	 * 
	 * @param request
	 */
	public HttpResponse performRequest(VolleyRequest<?> request);
}
