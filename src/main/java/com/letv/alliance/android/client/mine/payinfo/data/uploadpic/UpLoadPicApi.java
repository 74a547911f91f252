/*
 * Declares the multipart POST for picture uploads; each map key names a form part, and the reply
 * parses into UpLoadPicBean.
 */
package com.letv.alliance.android.client.mine.payinfo.data.uploadpic;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface UpLoadPicApi {
    @POST("uploadPic.do")
    @Multipart
    Call<UpLoadPicBean> uploadPic(
            @PartMap Map<String, MultipartBody> map);
}
