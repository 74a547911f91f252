/*
 * Fetches one page of profit rows for a user and reports them to a ResultListener. getInstance
 * lazily creates one shared repository, and its constructor builds the Retrofit API once.
 * getProfitDetail then enqueues the request. In the callback it unwraps the response and routes
 * the result either to onNext followed by onCompleted, or to onError.
 */
package com.letv.alliance.android.client.profit.profitdetail.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import java.util.List;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class ProfitDetailRepository {

    private static ProfitDetailRepository instance;

    private static ProfitDetailApi mProfitApi;

    /**
     * The cookie jar matters only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static ProfitDetailRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new ProfitDetailRepository(cookieJar);
        }
        return instance;
    }


    private ProfitDetailRepository(CookieJar cookieJar) {
        // The API field is static and null-checked, so it is built at most once even if a second
        // instance were created.
        if (mProfitApi == null)
            mProfitApi = ApiFactory.newApi("https://profit-api.example/api/", ProfitDetailApi.class, cookieJar);
    }

    public void getProfitDetail(final ResultListener<List<ProfitDetailBean>> listener,String userId,int currentPage, int pageSize) {
        mProfitApi.getProfitDetail(userId,currentPage,pageSize).enqueue(new BaseCallback<ProfitDetailBaseBean>(listener) {
            @Override
            public void onResponse(Call<ProfitDetailBaseBean> call, Response<ProfitDetailBaseBean> response) {

                try {
                    // unwrapResponse can throw ApiException, and the catch below turns that into
                    // onError, so a rejected response never reaches onNext.
                    ProfitDetailBaseBean bean = ApiUtils.unwrapResponse(response);
                    if (bean != null) {
                        // The listener gets the rows only on a "success" status; any other status
                        // goes to onError with its message. A null bean produces no callback.
                        if (TextUtils.equals(bean.getStatus(),"success")) {
                            listener.onNext(bean.getList());
                            listener.onCompleted();
                        } else {
                            listener.onError(new ApiException(bean.getMessage()));
                        }

                    }

                } catch (ApiException e) {
                    listener.onError(e);
                }

            }
        });
    }

}
