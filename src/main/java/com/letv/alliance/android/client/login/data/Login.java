/*
 * Holds a login response that Gson fills by matching each @SerializedName key to a field. All
 * values are kept as strings, including the result code and the timeout. They are exposed only
 * through getters, so fields the JSON lacks stay null.
 */
package com.letv.alliance.android.client.login.data;

import com.google.gson.annotations.SerializedName;

public class Login {

    /**
     * Public constant key string; nothing in this class reads it.
     */
    public static final String KEY = "unionLogin";
    /**
     * The field name matches the JSON key exactly, and its getter keeps the same upper-case form.
     */
    @SerializedName(value = "COOKIE_SESSION_ID")
    String COOKIE_SESSION_ID;
    @SerializedName(value = "COOKIE_USER_INFO")
    String cookieUserInfo;
    /**
     * The result code and message arrive in the same object as the cookie values, so one parse
     * yields both.
     */
    @SerializedName(value = "RESULT_CODE")
    String resultCode;
    @SerializedName(value = "COOKIE_USER_TYPE")
    String cookieUserType;
    @SerializedName(value = "COOKIE_USER_ID")
    String cookieUserId;
    @SerializedName(value = "COOKIE_NICKNAME")
    String cookieNickname;
    /**
     * is_default is the only lower-case key here. The annotation must match the JSON exactly,
     * because Gson matches keys case-sensitively.
     */
    @SerializedName(value = "is_default")
    String isDefault;
    @SerializedName(value = "RESULT_MESSAGE")
    String resultMessage;
    @SerializedName(value = "COOKIE_TOKEN_DATE")
    String cookieTokenDate;
    @SerializedName(value = "COOKIE_LINKDATA")
    String cookieLinkData;
    @SerializedName(value = "COOKIE_USER_IP")
    String cookieUserIp;
    @SerializedName(value = "COOKIE_LOGIN_TYPE")
    String cookieLoginType;
    @SerializedName(value = "COOKIE_USER_LEVEL_ID")
    String cookieUserLevelId;
    /**
     * COOKIE_S_TOKEN_ID_N and COOKIE_S_TOKEN_ID are separate keys with separate fields, and each
     * annotation maps only its own key.
     */
    @SerializedName(value = "COOKIE_S_TOKEN_ID_N")
    String cookieSTokenIdN;
    @SerializedName(value = "COOKIE_TIMEOUT")
    String cookieTimeout;
    @SerializedName(value = "COOKIE_S_TOKEN_ID")
    String cookieSTokenId;
    @SerializedName(value = "COOKIE_TOKEN_ID")
    String cookieTokenId;
    @SerializedName(value = "COOKIE_USER_NAME")
    String cookieUserName;
    @SerializedName(value = "COOKIE_S_LINKDATA")
    String cookieSLinkData;

    /**
     * Getters return the parsed fields directly, so each is null until Gson has set it.
     */
    public String getCookieUserId() {
        return cookieUserId;
    }

    public String getCOOKIE_SESSION_ID() {
        return COOKIE_SESSION_ID;
    }

    public String getCookieUserInfo() {
        return cookieUserInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getCookieUserType() {
        return cookieUserType;
    }

    public String getCookieNickname() {
        return cookieNickname;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getCookieTokenDate() {
        return cookieTokenDate;
    }

    public String getCookieLinkData() {
        return cookieLinkData;
    }

    public String getCookieUserIp() {
        return cookieUserIp;
    }

    public String getCookieLoginType() {
        return cookieLoginType;
    }

    public String getCookieUserLevelId() {
        return cookieUserLevelId;
    }

    public String getCookieSTokenIdN() {
        return cookieSTokenIdN;
    }

    public String getCookieTimeout() {
        return cookieTimeout;
    }

    public String getCookieSTokenId() {
        return cookieSTokenId;
    }

    public String getCookieTokenId() {
        return cookieTokenId;
    }

    public String getCookieUserName() {
        return cookieUserName;
    }

    public String getCookieSLinkData() {
        return cookieSLinkData;
    }

}
