/*
 * Drives login from the token held by the system AccountManager and compares it with the token
 * saved under "user_bean". start reads the account token on a background AsyncTask. Back on the
 * main thread it either verifies that token with checkToken or, when there is none, asks LoginUtil
 * to add an account and reads the token again. lastToken is shared between these steps and decides
 * in onTokenValid whether the cached union Login can be reused or a fresh login is needed.
 */
package com.letv.alliance.android.client.login;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.utils.LoginUtil;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.lemall.lecube.R;

public class LetvPresenter extends LoginPresenter {

    String         lastToken;
    AccountManager accountManager;

    protected LetvPresenter(Activity activity, LoginContract.View view) {
        super(activity, view);
        accountManager = (AccountManager) activity.getSystemService(Activity.ACCOUNT_SERVICE);
    }

    @Override
    public void start() {
        super.start();
        // Token stored by saveUserBean at an earlier login.
        lastToken = Preferences.getInstance(activity).getString("user_bean", "");

        //再从账户管理器获取最新的Token
        view.hideLoading();
        // LoginUtil.getToken runs in doInBackground, off the main thread, and handleToken runs in
        // onPostExecute back on it.
        new AsyncTask<AccountManager, Void, String>() {
            @Override
            protected String doInBackground(AccountManager... params) {
                return fetchToken(params);
            }

            @Override
            protected void onPostExecute(String token) {
                handleToken(token);
            }

            protected String fetchToken(AccountManager... params) {
                return LoginUtil.getToken(params[0]);
            }

            protected void handleToken(String token) {
                if (!TextUtils.isEmpty(token)) {
                    // Token存在，直接验证Token
                    // Token是否过期需要再通过检测登录验证
                    if (TextUtils.equals(lastToken, token))
                        checkToken(lastToken);
                    //Token比对失败，将上次的Token置空
                    else {
                        // Clearing lastToken makes onTokenValid see a mismatch later, so a token
                        // from a different account triggers a new login instead of reusing the old
                        // account's cached Login.
                        lastToken = null;
                        checkToken(token);
                    }
                } else {
                    //如果没有获取Token，则将缓存Token（lastToken）置空
                    lastToken = null;
                    verifyAccount(accountManager);
                }
            }

        }.execute(accountManager);
    }

    private void verifyAccount(final AccountManager manager) {
        LoginUtil.addAccount(activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                // The callback starts a second AsyncTask, which reads the token from the captured
                // manager rather than from params.
                new AsyncTask<AccountManager, Void, String>() {
                    @Override
                    protected String doInBackground(AccountManager... params) {
                        return fetchToken(params);
                    }

                    @Override
                    protected void onPostExecute(String token) {
                        handleToken(token);
                    }

                    protected String fetchToken(AccountManager... params) {
                        return LoginUtil.getToken(manager);
                    }

                    protected void handleToken(String token) {
                        if (!TextUtils.isEmpty(token)) {
                            // The token of a freshly added account skips checkToken. Because
                            // lastToken is null here, onTokenValid stores the token and logs in.
                            onTokenValid(token);
                        } else {
                            onTokenInvalid();
                            // If adding an account still yields no token, the toast is shown and
                            // the login screen finishes.
                            view.closeOnReject();
                        }
                    }
                }.execute(manager);
            }
        });
    }

    @Override
    protected void onTokenValid(String token) {
        // Equal tokens mean the same account as last time, so a cached Login with cookie data is
        // reused and only the union account is fetched; without one, login runs.
        if (TextUtils.equals(token, lastToken)) {
            Login login = readCachedLogin();
            if (login != null) {
                UnionApp.getInstance().setLogin(login);
                fetchUnionAccount();
            } else
                login(token);
        } else {
            //Token已变化：记下新的Token并重新登录
            lastToken = token;
            login(token);
        }
    }

    @Override
    protected void onTokenInvalid() {
        Toast.makeText(activity, R.string.token_invalidate, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onApiError(ApiException e) {
        // A null exception or a blank message shows no toast.
        if (e != null && !TextUtils.isEmpty(e.getMessage()))
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
