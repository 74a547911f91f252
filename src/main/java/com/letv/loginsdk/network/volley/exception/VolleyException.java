/*
 * Checked exception for network connection failures; callers supply the message, and
 * connectFailMessage offers a shared default text.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * 网络链接错误 的异常
 * 
 */
public class VolleyException extends Exception {

	public static final String connectFailMessage = " connected is fail!";

	private static final long serialVersionUID = 1L;

	public VolleyException(String exceptionMessage) {
		super(exceptionMessage);
	}

}
