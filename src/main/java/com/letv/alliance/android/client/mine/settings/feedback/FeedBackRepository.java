/*
 * Sends feedback to the server through a Retrofit FeedBackApi built once by ApiFactory with a
 * cookie jar. getInstance keeps one instance for the process, so a cookie jar passed on later
 * calls is ignored. submitFeedback enqueues the call and turns the response into listener calls:
 * onNext then onCompleted on success, or onError otherwise.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class FeedBackRepository {
    private static final String BASE_URL = "https://usercenter.store.example/api/list/";
    /**
     * Both statics are created on the first getInstance call and kept for the life of the process.
     */
    private static FeedBackRepository instance;
    private static FeedBackApi api;

    public static FeedBackRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new FeedBackRepository(cookieJar);
        }
        return instance;
    }

    private FeedBackRepository(CookieJar cookieJar) {
        // The guard keeps the first api, even if another instance were ever constructed.
        if (api == null) {
            api = ApiFactory.newApi(BASE_URL, FeedBackApi.class, cookieJar);
        }
    }

    public void submitFeedback(final ResultListener<Result> listener, String email, String imageUrl,
            String problemContent, String problemTitle, String problemType, String telephone) {
        Call<Result> resultCall =
                api.submitProblem(email, imageUrl, problemContent, problemTitle, problemType,
                        telephone);
        // enqueue returns at once and the answer arrives in onResponse. Transport failures are
        // left to BaseCallback, which gets the same listener.
        resultCall.enqueue(new BaseCallback<Result>(listener) {
            @Override public void onResponse(Call<Result> call, Response<Result> response) {
                try {
                    // Only status "1" counts as success. Any other status goes to onError with
                    // the server's message, as does an ApiException from unwrapping.
                    Result result = ApiUtils.unwrapResponse(response);
                    // A null result also takes the error branch, so onNext never receives null.
                    if (result != null && TextUtils.equals(result.getStatus(), "1")){
                        listener.onNext(result);
                        listener.onCompleted();
                    } else {
                        listener.onError(new ApiException(result));
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
