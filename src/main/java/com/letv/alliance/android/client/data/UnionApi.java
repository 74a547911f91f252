/*
 * Declares the Retrofit endpoints of the union seller service: the account, lists of activities,
 * Lecodes and coupons, sharing an activity, and receiving a coupon or Lecode. Each method returns
 * a Call that must be executed or enqueued before any request is sent. Results come wrapped in
 * ResultObject or ResultList, or, for activity lists, in ResultActTime.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.coupon.data.CouponList;
import com.letv.alliance.android.client.coupon.data.CouponReceive;
import com.letv.alliance.android.client.data.base.ResultActTime;
import com.letv.alliance.android.client.data.base.ResultList;
import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.lecode.data.LecodeList;
import com.letv.alliance.android.client.lecode.data.LecodeReceive;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.share.data.Share;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UnionApi {
    @GET("unionseller/get.do")
    Call<ResultObject<UnionAccount>> unionAccount();

    /**
     * The list endpoints page with page and pageSize and filter by activityNo and an integer
     * status.
     */
    @GET("unionactivity/getLeCodeList.json")
    Call<ResultList<LecodeList>> getLecodeList(@Query("activityNo") String activityNo,
                                         @Query("status") int status,
                                         @Query("page") int page,
                                         @Query("pageSize") int pageSize);

    @GET("unionactivity/getActivityUserCouPonInfo.json")
    Call<ResultObject<CouponList>> getCouponList(@Query("activityNo") String activityNo, @Query("status") int status,
                                           @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Both activity list methods hit the same path; getMineActList only adds the my query value,
     * while getActList sends type alone.
     */
    @GET("unionactivity/getAllActivityInfo.json")
    Call<ResultActTime<ArrayList<Act>>> getActList(@Query("type") int type);

    @GET("unionactivity/getAllActivityInfo.json")
    Call<ResultActTime<ArrayList<Act>>> getMineActList(@Query("type") int type, @Query("my") int my);

    /**
     * shareId is sent as an integer, while activityId and type are sent as strings.
     */
    @GET("unionactivity/shareUnionActivity.json")
    Call<ResultObject<Share>> share(@Query("shareId") int shareId,
                                    @Query("activityId") String activityId,
                                    @Query("type") String type);

    @GET("unionactivity/receiveCoupon.json")
    Call<ResultObject<CouponReceive>> receiveCoupon(@Query("activityNo") String activityNo,
                                                @Query("draw") int draw);

    /**
     * batchIds travels as a single query string value rather than as a list.
     */
    @GET("unionactivity/receiveLeCode.json")
    Call<ResultObject<LecodeReceive>> receiveLecode(@Query("activityId") String activityId,
                                              @Query("source") int source,
                                              @Query("batchIds") String batchIds);
}
