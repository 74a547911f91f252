/*
 * Checked exception signalling an expired token; its no-argument constructor supplies a fixed
 * class-level message.
 */
package com.letv.loginsdk.network.volley.exception;

/**
 * token过期的异常
 * 
 */
public class TokenLoseException extends Exception {

	private static final String tokenLoseMessage = "";

	private static final long serialVersionUID = 1L;

	public TokenLoseException() {
		super(tokenLoseMessage);
	}
}
