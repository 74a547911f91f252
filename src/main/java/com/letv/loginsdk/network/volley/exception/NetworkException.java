package com.letv.loginsdk.network.volley.exception;

/**
 * The HTTP stack gave no answer.
 */
public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;
}
