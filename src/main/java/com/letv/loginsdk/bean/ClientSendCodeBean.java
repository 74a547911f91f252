/*
 * Carries a status string, an integer error code and a message as a plain bean. Each getter
 * returns the last value set, with errorCode starting at 0 and the strings at null.
 */
package com.letv.loginsdk.bean;

public class ClientSendCodeBean implements LetvBaseBean {

	private String status;
    private int errorCode;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
