/*
 * Retrofit interface for the feedback endpoint. submitProblem POSTs to problemsAdd.json, relative
 * to the repository's base url, and sends all six fields as query parameters rather than in a
 * body.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import com.letv.alliance.android.client.data.base.Result;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedBackApi {
    @POST("problemsAdd.json") Call<Result> submitProblem(@Query("email") String email,
            @Query("image_url") String imageUrl,
            @Query("problem_content") String problemContent,
            @Query("problem_title") String problemTitle,
            @Query("problem_type") String problemType,
            @Query("telephone") String telephone);
}
