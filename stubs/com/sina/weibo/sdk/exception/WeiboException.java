/* Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), which no registry serves: an
 * authorization error. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
