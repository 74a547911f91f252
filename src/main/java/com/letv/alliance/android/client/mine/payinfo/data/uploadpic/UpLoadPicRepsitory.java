/*
 * Uploads a picture as multipart parts and hands the parsed reply to a ResultListener. The first
 * getInstance call creates the singleton and the static API client from the fixed base URL and
 * cookie jar. uploadPic enqueues the call; an unwrapped body goes to onNext and an ApiException
 * goes to onError.
 */
package com.letv.alliance.android.client.mine.payinfo.data.uploadpic;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import java.util.Map;

import okhttp3.CookieJar;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Response;

public class UpLoadPicRepsitory {

    /**
     * Instance field, read only by the constructor and only while the static client is still null.
     */
    private final String UPLOADPIC_URL = "https://api.store.example/unionseller/";
    private static UpLoadPicApi sUpLoadPicApi;
    private static UpLoadPicRepsitory instance;

    private UpLoadPicRepsitory(CookieJar cookieJar) {
        if (sUpLoadPicApi == null) {
            sUpLoadPicApi = ApiFactory.newApi(UPLOADPIC_URL, UpLoadPicApi.class, cookieJar);
        }
    }

    /**
     * Later calls return the first instance and ignore the cookie jar passed in.
     */
    public static UpLoadPicRepsitory getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new UpLoadPicRepsitory(cookieJar);
        }
        return instance;
    }

    public void uploadPic(final ResultListener<UpLoadPicBean> listener, Map<String, MultipartBody> map) {
        sUpLoadPicApi.uploadPic(map)
                .enqueue(new BaseCallback<UpLoadPicBean>(listener) {
                    @Override
                    public void onResponse(Call<UpLoadPicBean> call, Response<UpLoadPicBean> response) {
                        try {
                            // Unwrapping returns the body or throws ApiException, which sends the
                            // failure to onError instead of onNext.
                            UpLoadPicBean upLoadPicBean = ApiUtils.unwrapResponse(response);
                            listener.onNext(upLoadPicBean);
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

}
