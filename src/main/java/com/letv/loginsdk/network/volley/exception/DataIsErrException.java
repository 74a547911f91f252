/*
 * Checked exception carrying a fixed message, raised when returned data fails validation.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * 数据校验错误 的异常
 * 
 */
public class DataIsErrException extends Exception {

	private static final String dataIsErrMessage = "  DataIsErrException";

	private static final long serialVersionUID = 1L;

	public DataIsErrException() {
		super(dataIsErrMessage);
	}
}
