/*
 * Runs login from the token saved under "user_bean". With no token it opens the SDK login screen;
 * otherwise it verifies the token and reuses the cached union Login when one with cookie data
 * exists. An invalid token or a checkToken API error logs out and sends the user back to the SDK
 * login.
 */
package com.letv.alliance.android.client.login;

import android.app.Activity;
import android.text.TextUtils;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.alliance.android.client.utils.UnionUtils;

public class PublicPresenter extends LoginPresenter {

    protected PublicPresenter(Activity activity, LoginContract.View view) {
        super(activity, view);
    }

    @Override
    public void start() {
        super.start();

        String userBeanString = Preferences.getInstance(activity).getString("user_bean", "");
        // Empty means there was no earlier login; LoginActivity's onActivityResult then saves the
        // token and logs in.
        if (TextUtils.isEmpty(userBeanString))
            view.gotoLetvLogin();
        else
            checkToken(userBeanString);
    }

    @Override
    protected void onTokenValid(String token) {
        // Unlike LetvPresenter, this reuses the cached Login without comparing tokens.
        Login login = readCachedLogin();
        if (login != null) {
            UnionApp.getInstance().setLogin(login);
            fetchUnionAccount();
        } else
            login(token);
    }

    @Override
    protected void onTokenInvalid() {
        UnionUtils.logout(activity);
        view.gotoLetvLogin();
    }

    @Override
    protected void onApiError(ApiException e) {
        UnionUtils.logout(activity);
        view.gotoLetvLogin();
    }

}
