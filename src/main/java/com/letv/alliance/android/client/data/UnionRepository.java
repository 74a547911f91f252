/*
 * Wraps two Retrofit services, one for login and one for everything else, behind a single lazily
 * created repository, and turns each HTTP response into ResultListener callbacks. Every public
 * method enqueues one asynchronous call and unwraps the response with ApiUtils.unwrapResponse. It
 * then checks the payload's status string and calls either onError with an ApiException, or onNext
 * followed by onCompleted. Both service instances sit in static fields shared across instances and
 * are built once, with the first CookieJar given. The three activity-list methods also reformat a
 * server timestamp and store it on UnionApp as the server time.
 */
package com.letv.alliance.android.client.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.coupon.data.CouponList;
import com.letv.alliance.android.client.coupon.data.CouponReceive;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultActTime;
import com.letv.alliance.android.client.data.base.ResultList;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.lecode.data.LecodeList;
import com.letv.alliance.android.client.lecode.data.LecodeReceive;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.share.data.Share;
import com.letv.alliance.android.client.utils.ApiUtils;

import java.util.ArrayList;

import okhttp3.CookieJar;

import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Constructed only through getInstance, since the constructor is private.
 */
public class UnionRepository {

    /**
     * Static, so once set they are never rebuilt; the cookie jar from the first construction is
     * the one every later call uses.
     */
    private static UnionApi unionApi;
    private static UnionLoginApi loginApi;

    /**
     * Once the singleton exists, any later cookie jar argument is ignored, because Holder
     * constructs only on the first call.
     */
    public static UnionRepository getInstance(CookieJar mCookieJar) {
        return Holder.getInstance(mCookieJar);
    }

    /**
     * Each service is built only while its static field is still null; login calls go to the auth
     * base URL and all other calls to the web base URL.
     */
    private UnionRepository(CookieJar mCookieJar) {
        if (loginApi == null) {
            loginApi = ApiFactory.newApi("https://auth.store.example/api/web/query/", UnionLoginApi.class,
                    mCookieJar);
        }
        if (unionApi == null) {
            unionApi = ApiFactory.newApi("https://web.store.example/", UnionApi.class, mCookieJar);
        }
    }

    /**
     * Delivers only the first Login of the result list; a status other than "1", a null list or an
     * empty list is reported as an ApiException that wraps the whole ResultList.
     */
    public void login(String type, ResultListener<Login> listener) {
        // The type and a fixed 5 are passed to the login endpoint; BaseCallback receives the
        // listener, and only onResponse is overridden here.
        loginApi.login(type, 5).enqueue(new BaseCallback<ResultList<Login>>(listener) {
            @Override
            public void onResponse(Call<ResultList<Login>> call,
                    Response<ResultList<Login>> response) {
                try {
                    // unwrapResponse either yields the parsed body or throws ApiException, which
                    // the catch below routes to onError.
                    ResultList<Login> resultList = ApiUtils.unwrapResponse(response);
                    // The literal "1" comes first, so a null status counts as failure instead of
                    // throwing; the match is exact, so "01" would also fail.
                    if (!"1".equals(resultList.getStatus()) || resultList.getResult() == null
                            || resultList.getResult().size() <= 0) {
                        listener.onError(new ApiException(resultList));
                    } else {
                        // On success onNext is always followed by onCompleted; the error paths
                        // never call onCompleted.
                        listener.onNext(resultList.getResult().get(0));
                        listener.onCompleted();
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Object endpoints check only the status, so a successful response's result is handed to
     * onNext without a null check.
     */
    public void unionAccount(ResultListener<UnionAccount> listener) {
        unionApi.unionAccount().enqueue(new BaseCallback<ResultObject<UnionAccount>>(listener) {
            @Override
            public void onResponse(Call<ResultObject<UnionAccount>> call,
                    Response<ResultObject<UnionAccount>> response) {
                try {
                    ResultObject<UnionAccount> resultObject = ApiUtils.unwrapResponse(response);
                    if (!"1".equals(resultObject.getStatus())) {
                        listener.onError(new ApiException(resultObject));
                    } else {
                        listener.onNext(resultObject.getResult());
                        listener.onCompleted();
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Passes the caller's position to the activity endpoint; on success the listener gets the
     * first element of the result, which is itself an ArrayList of Act.
     */
    public void getActList(int position,ResultListener<ArrayList<Act>> listener) {
        unionApi.getActList(position).enqueue(new BaseCallback<ResultActTime<ArrayList<Act>>>(listener) {
            @Override
            public void onResponse(Call<ResultActTime<ArrayList<Act>>> call,
                    Response<ResultActTime<ArrayList<Act>>> response) {
                try {
                    ResultActTime<ArrayList<Act>> resultList = ApiUtils.unwrapResponse(response);
                    // An empty or null list counts as an error even when the status is "1", so
                    // listeners get onError when there are no activities.
                    if (!"1".equals(resultList.getStatus()) || resultList.getResult() == null
                            || resultList.getResult().size() <= 0) {
                        listener.onError(new ApiException(resultList));
                    } else {
                        // The server sends a compact timestamp; for example, "20170102030405"
                        // parses with the first pattern and is reformatted by the second as
                        // "2017-01-02 03:04:05".
                        DateTimeFormatter sourceFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
                        DateTimeFormatter desFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        // Skipped when the timestamp is null or empty, which leaves the previously
                        // stored server time unchanged.
                        if (!TextUtils.isEmpty(resultList.getTimestamp())) {
                            String format = desFormatter
                                    .format(sourceFormatter.parse(resultList.getTimestamp()));
                            // Stored on the app singleton, so it holds the value from whichever
                            // activity call succeeded last.
                            UnionApp.getInstance().setServerTime(format);
                        }
                        // Only the first list is forwarded; any further elements of the result are
                        // dropped.
                        listener.onNext(resultList.getResult().get(0));
                        listener.onCompleted();
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Same handling as getActList, but with the position fixed at 3.
     */
    public void getHomeActList(ResultListener<ArrayList<Act>> listener) {
        unionApi.getActList(3).enqueue(new BaseCallback<ResultActTime<ArrayList<Act>>>(listener) {
            @Override
            public void onResponse(Call<ResultActTime<ArrayList<Act>>> call,
                    Response<ResultActTime<ArrayList<Act>>> response) {
                try {
                    ResultActTime<ArrayList<Act>> resultList = ApiUtils.unwrapResponse(response);
                    if (!"1".equals(resultList.getStatus()) || resultList.getResult() == null
                            || resultList.getResult().size() <= 0) {
                        listener.onError(new ApiException(resultList));
                    } else {
                        DateTimeFormatter sourceFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
                        DateTimeFormatter desFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        if (!TextUtils.isEmpty(resultList.getTimestamp())) {
                            String format = desFormatter
                                    .format(sourceFormatter.parse(resultList.getTimestamp()));
                            UnionApp.getInstance().setServerTime(format);
                        }
                        listener.onNext(resultList.getResult().get(0));
                        listener.onCompleted();

                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Calls a separate endpoint with the caller's position and a fixed 1; the response handling,
     * including the server-time update, matches getActList.
     */
    public void getMineActList(int position, ResultListener<ArrayList<Act>> listener) {
        unionApi.getMineActList(position, 1)
                .enqueue(new BaseCallback<ResultActTime<ArrayList<Act>>>(listener) {
                    @Override
                    public void onResponse(Call<ResultActTime<ArrayList<Act>>> call,
                            Response<ResultActTime<ArrayList<Act>>> response) {
                        try {
                            ResultActTime<ArrayList<Act>> resultList = ApiUtils.unwrapResponse(response);
                            if (!"1".equals(resultList.getStatus()) || resultList.getResult() == null
                                    || resultList.getResult().size() <= 0) {
                                listener.onError(new ApiException(resultList));
                            } else {
                                DateTimeFormatter sourceFormatter = DateTimeFormatter
                                        .ofPattern("yyyyMMddHHmmss");
                                DateTimeFormatter desFormatter = DateTimeFormatter
                                        .ofPattern("yyyy-MM-dd HH:mm:ss");
                                if (!TextUtils.isEmpty(resultList.getTimestamp())) {
                                    String format = desFormatter
                                            .format(sourceFormatter.parse(resultList.getTimestamp()));
                                    UnionApp.getInstance().setServerTime(format);
                                }
                                listener.onNext(resultList.getResult().get(0));
                                listener.onCompleted();
                            }
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Arguments are forwarded unchanged; success needs status "1" and a non-empty list, and only
     * the first LecodeList is delivered.
     */
    public void getLecodeList(String optCode, int position, int pageSize, int actId,
            ResultListener<LecodeList> listener) {
        unionApi.getLecodeList(optCode, position, pageSize, actId)
                .enqueue(new BaseCallback<ResultList<LecodeList>>(listener) {
                    @Override
                    public void onResponse(Call<ResultList<LecodeList>> call,
                            Response<ResultList<LecodeList>> response) {
                        try {
                            ResultList<LecodeList> resultList = ApiUtils.unwrapResponse(response);
                            if (!"1".equals(resultList.getStatus())
                                    || resultList.getResult() == null
                                    || resultList.getResult().size() <= 0) {
                                listener.onError(new ApiException(resultList));
                            } else {
                                listener.onNext(resultList.getResult().get(0));
                                listener.onCompleted();
                            }
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Takes a raw ResultListener, so the CouponList reaches onNext with no compile-time check of
     * the listener's type.
     */
    public void getCouponList(String optCode, int position, int pageSize, int actId,
            final ResultListener listener) {
        unionApi.getCouponList(optCode, position, pageSize, actId)
                .enqueue(new BaseCallback<ResultObject<CouponList>>(listener) {
                    @Override
                    public void onResponse(Call<ResultObject<CouponList>> call,
                            Response<ResultObject<CouponList>> response) {
                        try {
                            ResultObject<CouponList> resultList = ApiUtils.unwrapResponse(response);
                            // Only the status is checked here; a missing result is not treated as
                            // an error.
                            if (!"1".equals(resultList.getStatus())) {
                                listener.onError(new ApiException(resultList));
                            } else {
                                listener.onNext(resultList.getResult());
                                listener.onCompleted();
                            }
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Sends the coupon id with a fixed 2 and delivers the CouponReceive on status "1".
     */
    public void receiveCoupon(String couponId, final ResultListener<CouponReceive> listener) {
        unionApi.receiveCoupon(couponId, 2)
                .enqueue(new BaseCallback<ResultObject<CouponReceive>>(listener) {
                    @Override
                    public void onResponse(Call<ResultObject<CouponReceive>> call,
                            Response<ResultObject<CouponReceive>> response) {
                        try {
                            ResultObject<CouponReceive> resultObject = ApiUtils.unwrapResponse(response);
                            if (!"1".equals(resultObject.getStatus())) {
                                listener.onError(new ApiException(resultObject));
                            } else {
                                listener.onNext(resultObject.getResult());
                                listener.onCompleted();
                            }
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

    public void receiveLecode(String lecodeId, String Mobile,
            final ResultListener<LecodeReceive> listener) {
        // The endpoint receives the id, a fixed 3, then Mobile, which is a different order from
        // this method's own parameters.
        unionApi.receiveLecode(lecodeId, 3, Mobile)
                .enqueue(new BaseCallback<ResultObject<LecodeReceive>>(listener) {
                    @Override
                    public void onResponse(Call<ResultObject<LecodeReceive>> call,
                            Response<ResultObject<LecodeReceive>> response) {
                        try {
                            ResultObject<LecodeReceive> resultObject = ApiUtils.unwrapResponse(response);
                            if (!"1".equals(resultObject.getStatus())) {
                                listener.onError(new ApiException(resultObject));
                            } else {
                                listener.onNext(resultObject.getResult());
                                listener.onCompleted();
                            }
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Forwards type, coupon_id and data as given and delivers the Share result.
     */
    public void share(int type, String coupon_id, String data,
            final ResultListener<Share> listener) {
        unionApi.share(type, coupon_id, data)
                .enqueue(new BaseCallback<ResultObject<Share>>(listener) {
                    @Override
                    public void onResponse(Call<ResultObject<Share>> call,
                            Response<ResultObject<Share>> response) {
                        try {
                            ResultObject<Share> resultObject = ApiUtils.unwrapResponse(response);
                            // This endpoint counts only status "6006" as success, so a "1", which
                            // every other method accepts, is reported here as an error.
                            if (!"6006".equals(resultObject.getStatus())) {
                                listener.onError(new ApiException(resultObject));
                            } else {
                                listener.onNext(resultObject.getResult());
                                listener.onCompleted();
                            }
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Holds the single repository; getInstance creates it on first use and returns that same
     * object afterwards.
     */
    private static class Holder {

        private static UnionRepository repo;

        /**
         * The cookie jar argument only has an effect on the first call, when repo is still null.
         */
        static UnionRepository getInstance(CookieJar mCookieJar) {
            if (repo == null) {
                repo = new UnionRepository(mCookieJar);
            }
            return repo;
        }
    }
}
