/*
 * Declares the Retrofit GET request to modify.do that sends an edited campus application as query
 * parameters and returns the server's Result envelope.
 */
package com.letv.alliance.android.client.mine.campusapply.data;

import com.letv.alliance.android.client.data.base.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CampusInfoEditApi {

	/**
	 * Each argument becomes a query parameter of the same name; the repository fills
	 * targetReviewStatus and source with fixed values.
	 */
	@GET("modify.do")
	Call<Result> updateCampusInfo(
			@Query("schoolName") String schoolName,
			@Query("enterSchoolYear") String enterSchoolYear,
			@Query("userName") String userName,
			@Query("mobile") String mobile,
			@Query("qq") String qq,
			@Query("inviterUserId") String inviterUserId,
			@Query("email") String email,
			@Query("studentIdCardImg") String studentIdCardImg,
			@Query("provinceId") String provinceId,
			@Query("cityId") String cityId,
			@Query("districtId") String districtId,
			@Query("targetReviewStatus") String targetReviewStatus,
			@Query("source") String source
	);
}
