/*
 * Carries the server's status and message for a withdrawal request.
 */
package com.letv.alliance.android.client.profit.withdraw;

public class WithDrawBean {
    public String status;
    public String message;
}
