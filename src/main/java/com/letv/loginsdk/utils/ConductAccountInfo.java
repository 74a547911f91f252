package com.letv.loginsdk.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;

/**
 * Keeps login data as system accounts of type "com.letv.LoginSDKAccount". saveUserInfo and
 * getAccounts must use the same type string.
 */
public class ConductAccountInfo
{

    private static volatile ConductAccountInfo instance = null;

    private ConductAccountInfo()
    {
    }

    /**
     * Double-checked locking. The volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static ConductAccountInfo getInstance()
    {
        if(instance == null)
            synchronized(ConductAccountInfo.class)
            {
                if(instance == null)
                    instance = new ConductAccountInfo();
            }
        return instance;
    }

    /**
     * loginName is both the account name and the login name, uid the uid and ssoToken the SSO
     * token. If the account already exists, addAccountExplicitly adds nothing, but the user data
     * below is still overwritten. Exceptions are only logged.
     */
    public void saveUserInfo(Context context, String loginName, String uid, String ssoToken)
    {
        try
        {
            AccountManager accountmanager = AccountManager.get(context);
            Account account = new Account(loginName, "com.letv.LoginSDKAccount");
            accountmanager.addAccountExplicitly(account, null, null);
            accountmanager.setUserData(account, "LoginName", loginName);
            accountmanager.setUserData(account, "UID", uid);
            accountmanager.setUserData(account, "SsoToken", ssoToken);
            accountmanager.setUserData(account, "Login_num", "1");
            LogInfo.logTagged("ABC==", "Saveuserinfo\u6210\u529f\u63d2\u5165");
        }
        catch(Exception exception)
        {
            LogInfo.logTagged("ABC  AccountManager", (new StringBuilder("saveUserInfo Exception : ")).append(exception.toString()).toString());
        }
    }

    /**
     * Removes every account whose stored token equals ssoToken. Removal is asynchronous, so
     * accounts may still be listed right after this returns.
     */
    public void deleteUserData(Context context, String ssoToken)
    {
        try
        {
            AccountManager accountmanager = AccountManager.get(context);
            Account accounts[] = getAccounts(context);
            if(accounts != null)
            {
                for(int i = 0; i < accounts.length; i++)
                    if(accountmanager.getUserData(accounts[i], "SsoToken").equals(ssoToken))
                        accountmanager.removeAccount(accounts[i], new AccountManagerCallback<Boolean>() {

                            // the outcome of the removal is not used
                            @Override
                            public void run(AccountManagerFuture<Boolean> future)
                            {
                            }
                        }, null);
            }
        }
        catch(Exception exception)
        {
            LogInfo.logTagged("ABC  AccountManager", (new StringBuilder("deletedata Exception: ")).append(exception.toString()).toString());
        }
    }

    /**
     * Returns null rather than an empty array, both when no accounts exist and when the query
     * throws.
     */
    public Account[] getAccounts(Context context)
    {
        Account accounts[];
        try
        {
            accounts = AccountManager.get(context).getAccountsByType("com.letv.LoginSDKAccount");
            if(accounts.length == 0 || accounts == null)
                accounts = null;
        }
        catch(Exception exception)
        {
            LogInfo.logTagged("ABC  AccountManager", (new StringBuilder("getaccount Exception: ")).append(exception.toString()).toString());
            accounts = null;
        }
        return accounts;
    }

}
