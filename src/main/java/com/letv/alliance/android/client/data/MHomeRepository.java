/*
 * Serves home-screen ads, the paged notice list and a notice's web content to ResultListener
 * callers. One eagerly created instance holds a shared MHomeApi built without a cookie jar. Each
 * public method enqueues one request with the fixed channel. On a response it unwraps the body and
 * sends a "200" status to onNext followed by onCompleted; any other status, or an ApiException,
 * goes to onError.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultList;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.Ad;
import com.letv.alliance.android.client.message.data.NoticeList;
import com.letv.alliance.android.client.message.data.WebContent;
import com.letv.alliance.android.client.utils.ApiUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MHomeRepository {
    /**
     * Sent as the channel query value by all three requests, not just the ad request.
     */
    private static final String PARAMS_HOME_AD_CHANNEL = "50";
    private static MHomeApi mhomeApi;

    public static MHomeRepository getInstance() {
        return Holder.repo;
    }

    /**
     * The nested class holds the instance, so it is built when getInstance first reads
     * Holder.repo; JVM class initialization runs this once, even across threads.
     */
    private static class Holder {
        private static final MHomeRepository repo = new MHomeRepository();
    }

    private MHomeRepository() {
        if (mhomeApi == null) {
            // Unlike the cart and commission repositories, no cookie jar is passed here; the
            // client comes from the two-argument ApiFactory.newApi.
            mhomeApi = ApiFactory.newApi("http://mhome.shop.example/api/", MHomeApi.class);
        }
    }

    public void getAds(final ResultListener<ArrayList<Ad>> listener) {
        // The ad position is a fixed string, so every call fetches the same slot.
        Call<ResultList<Ad>> call = mhomeApi.getAds(PARAMS_HOME_AD_CHANNEL, "lemofangshoujiao");
        call.enqueue(new BaseCallback<ResultList<Ad>>(listener) {
            @Override
            public void onResponse(Call<ResultList<Ad>> call, Response<ResultList<Ad>> response) {
                try {
                    ResultList<Ad> result = ApiUtils.unwrapResponse(response);
                    if ("200".equals(result.getStatus())) {
                        // No cast is needed here: ResultList<Ad>.getResult yields a value the
                        // ArrayList<Ad> listener accepts.
                        listener.onNext(result.getResult());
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

    /**
     * pageNo is sent unchanged as pageNum, and the page size is fixed at 10, so callers page in
     * blocks of ten.
     */
    public void getNoticeList(final ResultListener<NoticeList> listener, int pageNo) {
        Call<ResultObject<NoticeList>> call = mhomeApi.getNoticeList(PARAMS_HOME_AD_CHANNEL, pageNo, 10);
        call.enqueue(new BaseCallback<ResultObject<NoticeList>>(listener) {
            @Override
            public void onResponse(Call<ResultObject<NoticeList>> call, Response<ResultObject<NoticeList>> response) {
                try {
                    ResultObject<NoticeList> result = ApiUtils.unwrapResponse(response);
                    if ("200".equals(result.getStatus())) {
                        listener.onNext(result.getResult());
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

    /**
     * The url argument is sent as the notice detail's id query value, not fetched as an address;
     * the response carries the WebContent.
     */
    public void getWebContent(final ResultListener<WebContent> listener, String url) {
        Call<ResultObject<WebContent>> call = mhomeApi.getNoticeDetail(PARAMS_HOME_AD_CHANNEL, url);
        call.enqueue(new BaseCallback<ResultObject<WebContent>>(listener) {
            @Override
            public void onResponse(Call<ResultObject<WebContent>> call, Response<ResultObject<WebContent>> response) {
                try {
                    ResultObject<WebContent> result = ApiUtils.unwrapResponse(response);
                    if ("200".equals(result.getStatus())) {
                        listener.onNext(result.getResult());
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
