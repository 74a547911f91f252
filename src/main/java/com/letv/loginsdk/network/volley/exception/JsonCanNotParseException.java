/*
 * Checked exception carrying a fixed message, signalling that JSON text is malformed and cannot be
 * parsed.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * json数据格式不合法，不可解析的异常
 * 
 */
public class JsonCanNotParseException extends Exception {

	private static final String jsonCanNotParseMessage = "  JsonCanNotParseException";

	private static final long serialVersionUID = 1L;

	public JsonCanNotParseException() {
		super(jsonCanNotParseMessage);
	}
}
