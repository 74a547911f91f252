/*
 * Drives the pay info edit screen: each presenter method starts an asynchronous repository call
 * and turns the reply into a view callback. The constructor takes the pay info repository from the
 * caller and gets the province, area, upload and unbind repositories itself, using the
 * application's cookie jar. Update and unbind replies count as successful only with status "1".
 * Provinces are flattened into JSON with renamed keys before they reach the view, and uploads
 * return the caller's slot number to the view together with the stored path.
 */
package com.letv.alliance.android.client.mine.payinfo.edit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.mine.data.AreaBean;
import com.letv.alliance.android.client.mine.data.AreaRepository;
import com.letv.alliance.android.client.mine.data.Province;
import com.letv.alliance.android.client.mine.data.ProvinceBaseBean;
import com.letv.alliance.android.client.mine.data.ProvinceRepository;
import com.letv.alliance.android.client.mine.payinfo.data.PayInfoRepository;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicBean;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicRepsitory;
import com.letv.alliance.android.client.mine.updatephonenumber.data.UnBindPhoneRepository;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class PayInfoEditPresenter extends PayInfoEditContract.Presenter {

    private Context context;
    PayInfoEditContract.View view;
    private PayInfoRepository payInfoRepository;
    private ProvinceRepository provinceRepository;
    private AreaRepository areaRepository;
    private UpLoadPicRepsitory upLoadPicRepository;
    private UnBindPhoneRepository unBindPhoneRepository;


    public PayInfoEditPresenter(Context context,
                                PayInfoEditContract.View view,
                                PayInfoRepository payInfoRepository) {
        this.context = context;
        this.view = view;
        this.payInfoRepository = payInfoRepository;
        // These repositories all receive the application's cookie jar, so their requests share
        // cookies with the rest of the app.
        provinceRepository = ProvinceRepository.getInstance(UnionApp.getInstance().getCookieJar());
        areaRepository = AreaRepository.getInstance(UnionApp.getInstance().getCookieJar());
        upLoadPicRepository = UpLoadPicRepsitory.getInstance(UnionApp.getInstance().getCookieJar());
        unBindPhoneRepository = UnBindPhoneRepository.newInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void updatePayInfo(String bankAccountHolder,
                              String bank,
                              String branchBank,
                              String bankAccount,
                              String bankProvinceId,
                              String bankCityId,
                              String bankDistrictId,
                              String idCardImg,
                              String idCardImgSecond,
                              String mobileValidCode,
                              String mobile,
                              String idCardNumber,
                              String bizType) {
        // The loading state starts before the request is enqueued. This listener receives the
        // view, while loadProvinces and requestUnbindCode pass null to ApiListener instead.
        view.showLoading();
        payInfoRepository.updatePayInfo(new ApiListener<Result>(view) {


            @Override
            public void onNext(Result result) {
                handlePayInfoResult(result);
            }

            public void handlePayInfoResult(Result result) {
                // A null result reaches neither branch, so the view gets no onPayInfoUpdated for
                // it. Any status other than "1", including null, reports failure with the server's
                // message.
                if (result != null) {
                    if (TextUtils.equals(result.getStatus(), "1")) {
                        view.onPayInfoUpdated(true, result.getMessage());
                    } else {
                        view.onPayInfoUpdated(false, result.getMessage());
                    }
                }
            }

        }, bankAccountHolder, bank, branchBank, bankAccount, bankProvinceId,
                bankCityId, bankDistrictId, idCardImg, idCardImgSecond, mobileValidCode,
                mobile, idCardNumber, bizType);
    }

    @Override
    public void loadAreaDetail(String areaId) {
     // The area list from the repository goes to the view unchanged, whether or not it is empty.
     areaRepository.getAreaDetail(new ApiListener<List<AreaBean>>(view) {
         @Override
         public void onNext(List<AreaBean> areas) {
             handleAreas(areas);
         }

         public void handleAreas(List<AreaBean> areas) {
             view.showAreas(areas);
         }
     }, areaId);
    }

    @Override
    public void loadProvinces() {
        provinceRepository.getProvinceData(new ApiListener<ProvinceBaseBean>(null) {
            @Override
            public void onNext(ProvinceBaseBean provinceBaseBean) {
                handleProvinces(provinceBaseBean);
            }

            // A null reply is ignored, so showProvinces is not called.
            public void handleProvinces(ProvinceBaseBean provinceBaseBean) {
                if (provinceBaseBean != null) {
                    List<Province> result = provinceBaseBean.result;
                    Gson gson = new Gson();
                    // The replacement order matters. "city" becomes "cities" first, so a "city_id"
                    // key turns into "cities_id" and then into "areaId"; likewise "district_id"
                    // becomes "counties_id" and then "areaId". Replacing "cities_id" before "city"
                    // would miss those keys.
                    String provinceJson = gson.toJson(result);
                    // map the province/city/district keys onto the generic areaId/areaName/cities/counties keys
                    provinceJson = provinceJson.replace("province_id", "areaId")
                            .replace("province_name", "areaName")
                            .replace("city", "cities")
                            .replace("cities_id", "areaId")
                            .replace("cities_name", "areaName")
                            .replace("district", "counties")
                            .replace("counties_id", "areaId")
                            .replace("counties_name", "areaName");
                    view.showProvinces(provinceJson);
                }
            }

        });
    }

    @Override
    public void uploadPic(final int position, Map<String, MultipartBody> map) {
        // position is captured by the listener and returned unchanged, so the view can tell which
        // picture slot a path belongs to when several uploads overlap.
        upLoadPicRepository.uploadPic(new ApiListener<UpLoadPicBean>(view) {


            @Override
            public void onNext(UpLoadPicBean upLoadPicBean) {
                handleUploadPic(upLoadPicBean);
            }

            public void handleUploadPic(UpLoadPicBean upLoadPicBean) {
                // The stored path is read from the result map under "source"; if that key is
                // missing, the view receives null as the path.
                view.onPicUploaded(position, upLoadPicBean.result.get("source"));
            }
        }, map);
    }

    @Override
    public void requestUnbindCode(String mobile) {
        unBindPhoneRepository.getUnbindPhoneCode(new ApiListener<Result>(null) {
            @Override
            public void onNext(Result result) {
                handleUnbindResult(result);
            }

            public void handleUnbindResult(Result result) {
                // A null reply or any status other than "1" counts as failure, so onUnbindFailed
                // covers both a server refusal and an empty body.
                if (result != null && TextUtils.equals(result.getStatus(), "1")) {
                    view.onUnbindSucceeded();
                } else {
                    view.onUnbindFailed();
                }
            }
        }, mobile);
    }
}
