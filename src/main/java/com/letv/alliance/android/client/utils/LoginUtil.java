package com.letv.alliance.android.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.os.Bundle;

/**
 * The sign-in library's system account ("com.letv.LoginSDKAccount", see ConductAccountInfo).
 */
public class LoginUtil {

    private static final String ACCOUNT_TYPE = "com.letv.LoginSDKAccount";

    /**
     * The SSO token of the first account of the sign-in library, or null when there is none.
     */
    public static String getToken(AccountManager manager) {
        Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length == 0 ? null : manager.getUserData(accounts[0], "SsoToken");
    }

    /**
     * Asks the sign-in library to add an account; the callback runs when that ends.
     */
    public static void addAccount(Activity activity, AccountManagerCallback<Bundle> callback) {
        AccountManager.get(activity).addAccount(ACCOUNT_TYPE, null, null, null, activity, callback, null);
    }
}
