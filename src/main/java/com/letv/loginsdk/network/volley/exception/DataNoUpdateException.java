/*
 * Checked exception carrying a fixed message, signalling that data has not changed since last
 * fetched.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * 数据未更新 的异常
 */
public class DataNoUpdateException extends Exception {

	private static final String dataNoUpdateMessage = " DataNoUpdateException";

	private static final long serialVersionUID = 1L;

	public DataNoUpdateException() {
		super(dataNoUpdateMessage);
	}
}
