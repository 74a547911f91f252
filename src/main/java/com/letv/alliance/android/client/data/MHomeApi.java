/*
 * Declares the Retrofit endpoints of the home service: a paged notice list, one notice's detail,
 * and the ads for a position. Each endpoint sends a channel query value.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ResultList;
import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.Ad;
import com.letv.alliance.android.client.message.data.NoticeList;
import com.letv.alliance.android.client.message.data.WebContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MHomeApi {
    /**
     * pageNum and pageSize are sent as query parameters; MHomeRepository fixes pageSize at 10.
     */
    @GET("query/getNoticeList.json")
    Call<ResultObject<NoticeList>> getNoticeList(@Query("channel") String channel,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

    @GET("query/getNoticeDetail.json")
    Call<ResultObject<WebContent>> getNoticeDetail(@Query("channel") String channel,
                                                   @Query("id") String id);

    /**
     * Ads come back as a ResultList rather than a ResultObject, which is what getAds in the
     * repository unwraps.
     */
    @GET("query/getAdv.json")
    Call<ResultList<Ad>> getAds(@Query("channel") String channel,
                                @Query("advPosition") String advPosition);
}
