/*
 * Checked exception carrying a fixed message, signalling a failure while parsing a response.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * 解析异常
 */
public class ParseException extends Exception {

	private static final String parseErrorMessage = " parseError";

	private static final long serialVersionUID = 1L;

	public ParseException() {
		super(parseErrorMessage);
	}
}
