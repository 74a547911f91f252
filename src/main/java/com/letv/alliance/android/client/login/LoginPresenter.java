/*
 * Holds the login steps shared by the Letv and public flows. These are verifying an SSO token with
 * the login SDK, exchanging it for a union Login through UnionRepository, and fetching the union
 * account to decide where the user goes next. checkToken passes its outcome to the subclass hooks
 * onTokenValid, onTokenInvalid and onApiError. The subclass then calls login or reuses a cached
 * Login, and both paths end in fetchUnionAccount, whose review status and mobile number choose the
 * view's next screen.
 */
package com.letv.alliance.android.client.login;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;

public abstract class LoginPresenter extends LoginContract.Presenter {

    protected LoginContract.View view;
    protected Activity activity;
    protected UnionRepository unionRepository;

    protected LoginPresenter(Activity activity, LoginContract.View view) {
        this.activity = activity;
        this.view = view;
        this.unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    /**
     * A stored Login without cookie data counts as absent, so callers fall back to a fresh
     * login(token).
     */
    protected Login readCachedLogin() {
        Login login = Preferences.getInstance(activity).getObject("unionLogin", Login.class);
        if (login != null && !TextUtils.isEmpty(login.getCookieSLinkData()))
            return login;
        else
            return null;
    }

    @Override
    public void saveUserBean(String token) {
        // The "user_bean" key is the one both start methods read back as the last token.
        Preferences.getInstance(activity).putString("user_bean", token);
        //将Token写入WebView
        CookieManager cookieManager = CookieManager.getInstance();
        String domain = "https://bbs.forum.example";
        // The token is also set as a Secure sso_tk cookie in the WebView's shared CookieManager.
        String setCookie = "sso_tk=" + token + "; Secure";
        cookieManager.setCookie(domain, setCookie);
    }


    @Override
    public void checkToken(final String token) {
        GetResponseTask.getInstance()
                .judgeLogin(token, new SimpleResponse<JudgeLoginBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<JudgeLoginBean> request,
                            JudgeLoginBean response, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // Only the SUCCESS state validates the token. Among failures, hull.size
                        // 1014 goes to onTokenInvalid and every other code goes to onApiError.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS)
                            onTokenValid(token);
                        else {
                            if (hull.size == 1014)
                                onTokenInvalid();
                            else {
                                ApiException exception = null;
                                // The message joins hull's values with no separator, so {"a", "b"}
                                // gives "ab". Without values it is the code as text, so 42 gives
                                // "42".
                                if (hull.getValues() != null) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < hull.getValues().length; i++) {
                                        builder.append(hull.getValues()[i]);
                                    }
                                    exception = new ApiException(builder.toString());
                                } else
                                    exception = new ApiException(Integer.toString(hull.size));
                                onApiError(exception);
                            }
                        }
                    }
                });
    }

    protected abstract void onTokenInvalid();

    protected abstract void onTokenValid(String token);

    protected abstract void onApiError(ApiException e);

    @Override
    public void login(String token) {
        view.hideLoading();
        unionRepository.login(token, new ApiListener<Login>(view) {
            @Override
            public void onNext(Login body) {
                handleLogin(body);
            }

            public void handleLogin(Login login) {
                // The Login is stored app-wide first, and then the account fetch decides where to
                // go.
                UnionApp.getInstance().setLogin(login);
                fetchUnionAccount();
            }
        });
    }

    @Override
    public void fetchUnionAccount() {
        view.hideLoading();
        unionRepository.unionAccount(new ApiListener<UnionAccount>(view) {
            @Override
            public void onNext(UnionAccount body) {
                handleAccount(body);
            }

            @Override
            public void onError(Throwable t) {
                if (t instanceof ApiException) {
                    Result result = ((ApiException) t).getResult();
                    // An ApiException whose Result status is "1000" sends the user to the license
                    // agreement instead of the default error handling. Any other failure falls
                    // through to ApiListener.
                    if (result != null && "1000".equals(result.getStatus()))
                        view.gotoLicenseAgreement();
                    else
                        super.onError(t);
                } else
                    super.onError(t);
            }

            public void handleAccount(UnionAccount account) {
                // Review status 1 or 3 shows a dialog whose button logs out. Only status 2 stores
                // the account on UnionApp and moves on: to binding when the mobile number is
                // empty, otherwise to main. Any other status leaves the screen unchanged.
                if (account.getReviewStatus() == 1)
                    view.showAccountChecking();
                else if (account.getReviewStatus() == 3) {
                    String reason = account.getReviewRemark();
                    view.showUnapprovedReason(reason);
                } else if (account.getReviewStatus() == 2) {
                    UnionApp.getInstance().setUnionAccount(account);

                    if (TextUtils.isEmpty(account.getMobile()))
                        view.gotoUnionBind();
                    else
                        view.gotoMain();
                }
            }
        });
    }

}
