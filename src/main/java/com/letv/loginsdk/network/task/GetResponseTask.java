/*
 * Issues the login SDK's account requests and downloads captcha images. Each public request method
 * builds a typed request from a LoginSdkApi URL, a matching parser and a callback, and ends the
 * chain with add(). Results arrive through callbacks, never return values. Most callbacks log the
 * state and relay everything to the caller's delegate. The server-time callback instead stores a
 * clock offset. Captcha images are fetched by an inner AsyncTask over HttpClient, and the bitmap
 * plus the captchaId cookie go to the one stored VfResponseCallback. The class is a lazily created
 * singleton, so every captcha call shares that callback field.
 */
package com.letv.loginsdk.network.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.loginsdk.api.LetvRequest;
import com.letv.loginsdk.api.LoginSdkApi;
import com.letv.loginsdk.bean.ChechMobBean;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.GSMInfo;
import com.letv.loginsdk.bean.GetServiceDataBean;
import com.letv.loginsdk.bean.GetverificationBean;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.bean.UpdateUserInfoBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.volley.HurlStack;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.network.volley.toolbox.VolleyNoCache;
import com.letv.loginsdk.parser.CheckMobParder;
import com.letv.loginsdk.parser.ClientSendCodeParser;
import com.letv.loginsdk.parser.CountryAreaParser;
import com.letv.loginsdk.parser.GetServiceDataParser;
import com.letv.loginsdk.parser.GetverificationParser;
import com.letv.loginsdk.parser.JudgeLoginParser;
import com.letv.loginsdk.parser.PersonalInfoParser;
import com.letv.loginsdk.parser.UpdateUserInfoParser;
import com.letv.loginsdk.parser.UserBeanParser;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetResponseTask {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile GetResponseTask instance;
    /**
     * Receives the next decoded captcha. Each captcha method overwrites it, so with two downloads
     * in flight, both images go to whichever callback was set last.
     */
    private VfResponseCallback callback;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GetResponseTask() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static GetResponseTask getInstance() {
        if (instance == null) {
            synchronized (GetResponseTask.class) {
                if (instance == null) {
                    instance = new GetResponseTask();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the server time and stores the offset. A failed or empty response leaves the
     * previously stored offset untouched.
     */
    public void requestServiceData() {
        new LetvRequest<GetServiceDataBean>(GetServiceDataBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getTimeUrl())
                .setParser(new GetServiceDataParser())
                .setCallback(new SimpleResponse<GetServiceDataBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<GetServiceDataBean> request, GetServiceDataBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // Any other state, or a null result, is ignored without notice.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                            // offset between server time and local time, in seconds
                            long offset = result.getStime() - System.currentTimeMillis() / 1000;
                            // Persisted in preferences and also copied into HurlStack's static
                            // field. For example, a server stime of 1700 against a local 1690 s
                            // stores 10.
                            PreferencesManager.getInstance().setServerTimeOffset(offset);
                            HurlStack.serverTimeOffset = offset;
                            // Saved in milliseconds, unlike the offset, which is in seconds.
                            PreferencesManager.getInstance().setLastSyncTime(System.currentTimeMillis());
                        }
                    }

                }).add();
    }

    /**
     * Stores callback first, then asks the server for a captcha URL. The image reaches callback
     * only if the request succeeds, the URL is valid and the download decodes to a bitmap.
     */
    public void requestCaptchaImage(Context context, VfResponseCallback callback) {
        this.callback = callback;
        new LetvRequest<GetverificationBean>(GetverificationBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getCaptchaUrl())
                .setParser(new GetverificationParser())
                .setCallback(new SimpleResponse<GetverificationBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<GetverificationBean> request,
                            GetverificationBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // Failed states and null results end the flow here, and callback is never
                        // told.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                            LogInfo.log("ZSM == 获取图片验证码 url ==" + result.getUrl());
                            // the returned url is then used to download the captcha image
                            if (LetvUtils.isValidUrl(result.getUrl())) {
                                // Runs the download on a worker thread; the result comes back
                                // through deliverCaptcha.
                                new RequestGetverification().execute(new String[]{result.getUrl()});
                            }
                        }
                    }
                })
                .add();
    }

    /**
     * Skips the URL request and downloads url directly. An invalid url is ignored without telling
     * callback, although callback has still been replaced.
     */
    public void requestCaptchaImageFromUrl(String url, VfResponseCallback callback) {
        this.callback = callback;
        if (LetvUtils.isValidUrl(url)) {
            new RequestGetverification().execute(new String[]{url});
        }
    }

    /**
     * Requests the country/area list, logs the state and relays all four values unchanged to
     * delegate, failures included.
     */
    public void requestCountryAreas(final SimpleResponse<CountryAreaBeanList> delegate) {
        new LetvRequest<CountryAreaBeanList>(CountryAreaBeanList.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getCountryAreaUrl())
                .setParser(new CountryAreaParser())
                .setCallback(new SimpleResponse<CountryAreaBeanList>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<CountryAreaBeanList> request,
                            CountryAreaBeanList result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "getCountryAreaTask onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * All four values go into the URL that LoginSdkApi builds. The hull token is logged before the
     * response is relayed to delegate.
     */
    public void requestSendCode(String nation_code, String type, String nickname, String token,
            final SimpleResponse<ClientSendCodeBean> delegate) {
        new LetvRequest<ClientSendCodeBean>(ClientSendCodeBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance()
                        .getClientSendCodeUrl(nation_code, type, nickname, token))
                .setParser(new ClientSendCodeParser())
                .setCallback(new SimpleResponse<ClientSendCodeBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<ClientSendCodeBean> request,
                            ClientSendCodeBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "getClientSendCodeTask onNetworkResponse == " + state);
                        LogInfo.log("ZSM", "getClientSendCodeTask hull == " + hull.token);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * Sends mobile through the URL from getCheckMobileExistsUrl and relays the parsed
     * ChechMobBean, or null, with its state to delegate.
     */
    public void checkMobileExists(String mobile, final SimpleResponse<ChechMobBean> delegate) {
        new LetvRequest<ChechMobBean>(ChechMobBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getCheckMobileExistsUrl(mobile))
                .setParser(new CheckMobParder())
                .setCallback(new SimpleResponse<ChechMobBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<ChechMobBean> request,
                            ChechMobBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "getCheckMobileIsExit onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * The only request here that uses NETWORK_THEN_CACHE, and the only callback that overrides
     * onCacheResponse. As a result, delegate may receive both a network and a cache response for
     * one call.
     */
    public void requestUserInfoByUid(String uid, final SimpleResponse<PersonalInfoBean> delegate) {
        new LetvRequest<PersonalInfoBean>(PersonalInfoBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_THEN_CACHE)
                .setUrl(LoginSdkApi.getInstance().getUserByUidUrl(uid))
                .setParser(new PersonalInfoParser())
                .setCallback(new SimpleResponse<PersonalInfoBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<PersonalInfoBean> request,
                            PersonalInfoBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "getUserInfoByUid onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }


                    // Relays the cached result with its CacheResponseState, so delegate can tell
                    // it apart from the network result.
                    @Override
                    public void onCacheResponse(
                            VolleyRequest<PersonalInfoBean> request,
                            PersonalInfoBean result,
                            DataHull hull,
                            VolleyResponse.CacheResponseState state) {
                        LogInfo.log("ZSM", "getUserInfoByUid onCacheResponse == " + state);
                        delegate.onCacheResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * gender goes to the URL builder as an int, and the parsed UpdateUserInfoBean is relayed to
     * delegate.
     */
    public void updateUserGender(String uid, int gender,
            final SimpleResponse<UpdateUserInfoBean> delegate) {
        new LetvRequest<UpdateUserInfoBean>(UpdateUserInfoBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getUpdateGenderUrl(uid, gender))
                .setParser(new UpdateUserInfoParser())
                .setCallback(new SimpleResponse<UpdateUserInfoBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request,
                            UpdateUserInfoBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "updateUserGenderInfo onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * province and city are sent together in one update URL, so both are set by a single call.
     */
    public void updateAreaInfo(String uid, String province, String city,
            final SimpleResponse<UpdateUserInfoBean> delegate) {
        new LetvRequest<UpdateUserInfoBean>(UpdateUserInfoBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getUpdateAddressAreaUrl(uid, province, city))
                .setParser(new UpdateUserInfoParser())
                .setCallback(new SimpleResponse<UpdateUserInfoBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request,
                            UpdateUserInfoBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "updateAreaInfo onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * nick_name goes through getUpdateNicknameUrl. Parsing and forwarding match the other profile
     * updates.
     */
    public void updateUserInfo(String uid, String nick_name,
            final SimpleResponse<UpdateUserInfoBean> delegate) {
        new LetvRequest<UpdateUserInfoBean>(UpdateUserInfoBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getUpdateNicknameUrl(uid, nick_name))
                .setParser(new UpdateUserInfoParser())
                .setCallback(new SimpleResponse<UpdateUserInfoBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request,
                            UpdateUserInfoBean result,
                            DataHull hull,
                            VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "updateUserGenderInfo onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * birthday goes through getUpdateBirthdayUrl, with the same parser and forwarding as the other
     * profile updates.
     */
    public void updateUserField(String uid, String birthday,
            final SimpleResponse<UpdateUserInfoBean> delegate) {
        new LetvRequest<UpdateUserInfoBean>(UpdateUserInfoBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(LoginSdkApi.getInstance().getUpdateBirthdayUrl(uid, birthday))
                .setParser(new UpdateUserInfoParser())
                .setCallback(new SimpleResponse<UpdateUserInfoBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request,
                            UpdateUserInfoBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM", "updateUserGenderInfo onNetworkResponse == " + state);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * Builds a third-party login URL from uid and access_token and reuses requestUserBean, as
     * loginByCode and registerAccount do.
     */
    public void loginByAccount(String uid, String access_token,
            SimpleResponse<UserBean> delegate) {
        String url = LoginSdkApi.getInstance().getSinaWeiboLoginUrl(uid, access_token);
        requestUserBean(url, delegate);
    }

    /**
     * code, appid and appkey all go into the login URL. Nothing is sent as separate params.
     */
    public void loginByCode(String code, String appid,
            String appkey, SimpleResponse<UserBean> delegate) {
        String url = LoginSdkApi.getInstance().getQqLoginUrl(code, appid, appkey);
        requestUserBean(url, delegate);
    }

    /**
     * Builds its URL from code and appid only and shares the same UserBean path.
     */
    public void registerAccount(String code, String appid,
            SimpleResponse<UserBean> delegate) {
        String url = LoginSdkApi.getInstance().getWeixinLoginUrl(code, appid);
        requestUserBean(url, delegate);
    }

    /**
     * Shared path for the three URL-only logins. It attaches VolleyNoCache, parses a UserBean, and
     * logs the state and hull token before forwarding.
     */
    private void requestUserBean(String url,
            final SimpleResponse<UserBean> delegate) {
        new LetvRequest<UserBean>(UserBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCache(new VolleyNoCache())
                .setUrl(url)
                .setParser(new UserBeanParser())
                .setCallback(new SimpleResponse<UserBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<UserBean> request, UserBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM",
                                "thirdPartLoginTask NetworkResponseState == " + state);
                        LogInfo.log("ZSM", "thirdPartLoginTask hull == " + hull.token);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();

    }

    /**
     * Unlike the URL-based logins, the URL here is fixed. Credentials travel as params built by
     * getLoginParams from the device info, code, account, password, macs and onekey_token.
     */
    public void loginByGsm(GSMInfo gsmInfoBean, String code, String account, String password,
            String macs,
            String onekey_token, final SimpleResponse<UserBean> delegate) {
        new LetvRequest<UserBean>(UserBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCache(new VolleyNoCache())
                .setUrl(LoginSdkApi.getInstance().getLoginUrl())
                .setParams(LoginSdkApi.getInstance().getLoginParams(gsmInfoBean, code, account, password,
                        macs, onekey_token))
                .setParser(new UserBeanParser())
                .setCallback(new SimpleResponse<UserBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<UserBean> request, UserBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("ZSM",
                                "getLoginTask NetworkResponseState == " + state);
                        LogInfo.log("ZSM", "getLoginTask hull == " + hull.token);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * ssotk is sent in the params from getCheckTkParams, not in the URL. The JudgeLoginBean reply
     * is logged under the YDD tag and relayed.
     */
    public void judgeLogin(String ssotk, final SimpleResponse<JudgeLoginBean> delegate) {
        new LetvRequest<JudgeLoginBean>(JudgeLoginBean.class)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setCache(new VolleyNoCache())
                .setUrl(LoginSdkApi.getInstance().getCheckTkUrl())
                .setParams(LoginSdkApi.getInstance().getCheckTkParams(ssotk))
                .setParser(new JudgeLoginParser())
                .setCallback(new SimpleResponse<JudgeLoginBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<JudgeLoginBean> request,
                            JudgeLoginBean result,
                            DataHull hull,
                            VolleyResponse.NetworkResponseState state) {
                        LogInfo.log("YDD",
                                "getjudgeLoginTask NetworkResponseState == " + state);
                        LogInfo.log("YDD", "judgeLoginTask hull == " + hull.token);
                        delegate.onNetworkResponse(request, result, hull, state);
                    }

                }).add();
    }

    /**
     * Raw AsyncTask: doInBackground runs the download on a worker thread, and onPostExecute runs
     * on the main thread, so callback is only invoked there.
     */
    class RequestGetverification extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            // The cast holds because doInBackground returns only a RequestCodeImageData or null.
            deliverCaptcha((RequestCodeImageData) o);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // At run time params is the String array passed to execute, and its first element is
            // the image URL.
            return downloadCaptchaImage((String[]) params);
        }


        /**
         * Returns the image and cookie on HTTP 200, or null on any other status or any caught
         * exception. Because the client is created per call, its cookie store holds only cookies
         * from this request.
         */
        protected RequestCodeImageData downloadCaptchaImage(String... strings) {
            String url = strings[0];

            // The URL passes through HurlStack.rewriteUrl before it is requested.
            HttpGet request = new HttpGet(HurlStack.rewriteUrl(url));

            HttpClient httpClient = new DefaultHttpClient();

            try {
                HttpResponse response = httpClient.execute(request);
                LogInfo.log("ZSM", " 获取图片验证码=" + response.getStatusLine().getStatusCode());
                final int HTTP_200 = 200;
                if (response.getStatusLine().getStatusCode() == HTTP_200) {
                    RequestCodeImageData codeData = new RequestCodeImageData();
                    // Read after execute, once the response's cookies are in this client's store.
                    String captchaIdStr = getCaptchaIdCookie(httpClient);
                    codeData.cookie = captchaIdStr;
                    HttpEntity httpEntity = response.getEntity();
                    if (null == httpEntity) {
                        LogInfo.log("ZSM", " 获取图片验证码 HttpEntity is null");
                    }
                    InputStream inputStream = null;
                    // The whole body is buffered so it can be decoded in a single call.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    try {
                        inputStream = httpEntity.getContent();
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buff = new byte[1024];
                        int readLength;
                        while ((readLength = inputStream.read(buff)) != -1) {
                            outputStream.write(buff, 0, readLength);
                        }
                    } finally {
                        // Both streams are closed even if reading throws, and the exception then
                        // reaches the outer catch blocks.
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    // Calling toByteArray after close still works, because closing a
                    // ByteArrayOutputStream has no effect.
                    byte[] data = outputStream.toByteArray();
                    // decodeByteArray returns null for bytes it cannot decode, and deliverCaptcha
                    // then drops the result.
                    codeData.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    return codeData;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                LogInfo.log("ZSM == 获取验证码错误：  "+e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                LogInfo.log("ZSM == 获取验证码错误：  "+e.getMessage());
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return of codeData, so the client's
                // connections are always released.
                httpClient.getConnectionManager().shutdown();
            }
            // Reached on a non-200 status or after a caught exception.
            return null;
        }

        /**
         * Only a non-null result with a decoded bitmap reaches callback. Every failure ends
         * without notifying it.
         */
        protected void deliverCaptcha(RequestCodeImageData rst) {
            super.onPostExecute(rst);

            if (rst != null && rst.bitmap != null) {
				LogInfo.log("glh", "cookie= "+rst.cookie);
                // callback is read at delivery time, so it is whichever one either captcha method
                // set most recently.
                if (callback != null) {
                    callback.onVfImage(rst.bitmap, rst.cookie);
                }
            }
        }
    }

    // returns the value of the last "captchaId" cookie, or null
    private String getCaptchaIdCookie(HttpClient httpClient) {
        // The cast holds for the DefaultHttpClient created in downloadCaptchaImage.
        List<Cookie> cookies =
                ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
        String retStr = null;
        // The loop never breaks, so with duplicate captchaId cookies valued a then b, it returns
        // b.
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String name = cookie.getName();
            // Null or empty names are skipped before equals is called.
            if (!TextUtils.isEmpty(name)) {
                if (name.equals("captchaId")) {
                    retStr = cookie.getValue();
                }
            }
        }
        return retStr;
    }

    /**
     * Pairs the decoded bitmap with the captchaId cookie value. The cookie is null if the response
     * set none.
     */
    private class RequestCodeImageData {

        public Bitmap bitmap;
        public String cookie;
    }
}
