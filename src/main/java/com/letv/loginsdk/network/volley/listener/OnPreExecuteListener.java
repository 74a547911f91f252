/*
 * Single-method callback answering whether a request may run now.
 */
package com.letv.loginsdk.network.volley.listener;

public interface OnPreExecuteListener {
	/**
	 * 判断一个请求是否可以执行
	 * 
	 * @return 如果可以执行返回true，否则返回false
	 */
	boolean canExecute();
}
