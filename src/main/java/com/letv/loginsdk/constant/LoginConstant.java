package com.letv.loginsdk.constant;

public class LoginConstant {

	/** Package of the Weibo client; when it is installed, Weibo login goes through its SSO. */
	public static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";
}
