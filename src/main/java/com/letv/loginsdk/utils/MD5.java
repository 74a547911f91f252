package com.letv.loginsdk.utils;

import com.letv.httpcoresdk.utils.HttpMD5Utils;

/**
 * 32 hex digits of a string's MD5; the HTTP library already computes it.
 */
public class MD5 {

	public static String toMd5(String s) {
		return HttpMD5Utils.md5(s);
	}

	public static String md5(String s) {
		return HttpMD5Utils.md5(s);
	}
}
