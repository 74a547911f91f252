/*
 * Wraps CampusInfoEditApi in a lazily created singleton that sends campus edits asynchronously and
 * turns each reply into ResultListener callbacks. The first getInstance call fixes the cookie jar,
 * and later calls return that same instance whatever jar they pass. A reply counts as success only
 * when its status is the string "1", which calls onNext and then onCompleted; other statuses and
 * unwrap failures go to onError.
 */
package com.letv.alliance.android.client.mine.campusapply.data;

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

public class CampusInfoEditRepository {

	 private static final String PAY_INFO_URL = "https://union.shop.example/unionseller/";

	private static CampusInfoEditRepository instance;


	public static CampusInfoEditRepository getInstance(CookieJar cookieJar) {
		if (instance == null) {
			instance = new CampusInfoEditRepository(cookieJar);
		}

		return instance;
	}

	/**
	 * Static, so it is built once, by the first constructor call.
	 */
	private static CampusInfoEditApi campusInfoAapi;

	private CampusInfoEditRepository(CookieJar cookieJar) {
		if (campusInfoAapi == null) {
			campusInfoAapi = ApiFactory.newApi(PAY_INFO_URL, CampusInfoEditApi.class, cookieJar);
		}
	}

	public void updateCampusInfo(final ResultListener<Result> listener,
								 String schoolName,
								 String enterSchoolYear,
								 String userName,
								 String mobile,
								 String qq,
								 String inviterUserId,
								 String email,
								 String studentIdCardImg,
								 String provinceId,
								 String cityId,
								 String districtId) {

		campusInfoAapi.updateCampusInfo(schoolName,enterSchoolYear,userName,mobile,qq,inviterUserId,email,studentIdCardImg,
				provinceId,cityId,districtId,"7000","200").enqueue(new BaseCallback<Result>(listener) {
			@Override
			public void onResponse(Call<Result> call, Response<Result> response) {
				try {
					Result result  = ApiUtils.unwrapResponse(response);
					// TextUtils.equals treats a null status as not equal, so it goes to onError.
					if (TextUtils.equals(result.getStatus(), "1")) {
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
