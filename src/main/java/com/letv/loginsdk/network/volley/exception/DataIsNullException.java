/*
 * Checked exception carrying a fixed message, raised when expected data is absent.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * 数据为空 的异常
 */
public class DataIsNullException extends Exception {

	private static final String dataIsNullMessage = "  DataIsNullException";

	private static final long serialVersionUID = 1L;

	public DataIsNullException() {
		super(dataIsNullMessage);
	}
}
