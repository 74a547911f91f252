/*
 * Drives the campus info edit screen by starting four independent server requests and turning each
 * response into one view callback. The province, area and picture repositories come from
 * getInstance with the app's cookie jar, while the campus repository is passed in by the caller.
 * Each request gets its own static nested listener that holds this presenter and reaches the
 * screen through its view field. Responses arrive asynchronously in whatever order the server
 * answers, and no call here waits on or depends on another.
 */
package com.letv.alliance.android.client.mine.campusapply.edit;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.mine.campusapply.data.CampusInfoEditRepository;
import com.letv.alliance.android.client.mine.data.AreaRepository;
import com.letv.alliance.android.client.mine.data.ProvinceRepository;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicRepsitory;

import java.util.Map;

import okhttp3.MultipartBody;
import android.text.TextUtils;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.mine.data.AreaBean;
import java.util.List;
import com.google.gson.Gson;
import com.letv.alliance.android.client.mine.data.Province;
import com.letv.alliance.android.client.mine.data.ProvinceBaseBean;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicBean;

public class CampusInfoEditPresenter extends CampusInfoEditContract.Presenter {
    private Context context;
    /**
     * Package-private so the nested listeners can call back through presenter.view; no code in
     * this class reassigns it after the constructor.
     */
    CampusInfoEditContract.View view;
    private CampusInfoEditRepository campusInfoEditRepository;
    private ProvinceRepository provinceRepository;
    private AreaRepository areaRepository;
    private UpLoadPicRepsitory upLoadPicRepository;

    public CampusInfoEditPresenter(Context context, CampusInfoEditContract.View view, CampusInfoEditRepository campusInfoEditRepository) {
        this.context = context;
        this.view = view;
        this.campusInfoEditRepository = campusInfoEditRepository;
        // Province and area getInstance hand back one shared object, so the cookie jar given here
        // matters only to whichever caller creates it first.
        provinceRepository = ProvinceRepository.getInstance(UnionApp.getInstance().getCookieJar());
        areaRepository = AreaRepository.getInstance(UnionApp.getInstance().getCookieJar());
        upLoadPicRepository = UpLoadPicRepsitory.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadInitialData() {
        // Unlike the other calls, no view is handed to the listener's base class here. The
        // province result reaches the view only through presenter.view.
        provinceRepository.getProvinceData(new ProvinceDataListener(this, null));
    }

    @Override
    public void loadAddressByCode(String code) {
        // code is sent unchanged as the area_ids query parameter, and the areas come back as a
        // list through showAreaNames; a status other than "1" gives the view no result.
        areaRepository.getAreaDetail(new AreaNamesListener(this, view), code);
    }


    @Override
    public void submitCampusInfo(String realName, String mobile, String code, String province_code,
                                  String city_code, String district_code, String address, String validateCode,
                                  String cardNumber, String cardPhotoFrontUrl, String cardPhotoBackUrl) {
        // Loading is shown before the request is queued; only a status "1" result reaches the view
        // through onEditFinished, and nothing in this class hides the indicator.
        view.showLoading();
        campusInfoEditRepository.updateCampusInfo(new UpdateListener(this, view), realName, mobile, code,
                province_code, city_code, district_code, address, validateCode,
                cardNumber, cardPhotoFrontUrl, cardPhotoBackUrl);
    }

    @Override
    public void uploadImages(Map<String, MultipartBody> images) {
        // images are passed through as given; the view later gets only the "source" entry of the
        // upload result.
        upLoadPicRepository.uploadPic(new UploadListener(this, view)
                , images);
    }

    /**
     * Handles the update response. onNext casts to Result, so a payload of any other type throws
     * ClassCastException.
     */
    static class UpdateListener extends ApiListener {
        final CampusInfoEditPresenter presenter;

        UpdateListener(CampusInfoEditPresenter presenter, BaseView view) {
            super(view);
            this.presenter = presenter;
        }

        public void onNext(Object o) {
            this.handleResult((Result)o);
        }

        public void handleResult(Result result) {
            // TextUtils.equals gives false for a null status against "1", so null, "0" or any
            // other status leaves the view untouched.
            if(TextUtils.equals(result.getStatus(), "1")) {
                this.presenter.view.onEditFinished(true);
            }

        }
    }

    /**
     * Receives the bare area list that AreaRepository unwraps from its envelope and hands it to
     * the view unchanged, whether empty or null.
     */
    static class AreaNamesListener extends ApiListener {
        final CampusInfoEditPresenter presenter;

        AreaNamesListener(CampusInfoEditPresenter presenter, BaseView view) {
            super(view);
            this.presenter = presenter;
        }

        public void onNext(Object o) {
            this.handleAreas((List)o);
        }

        public void handleAreas(List<AreaBean> areaBeans) {
            this.presenter.view.showAreaNames(areaBeans);
        }
    }

    /**
     * Gets the whole ProvinceBaseBean, because ProvinceRepository forwards the envelope rather
     * than its result, and turns the province tree into a JSON string for the view.
     */
    static class ProvinceDataListener extends ApiListener {
        final CampusInfoEditPresenter presenter;

        ProvinceDataListener(CampusInfoEditPresenter presenter, BaseView view) {
            super(view);
            this.presenter = presenter;
        }

        public void onNext(Object o) {
            this.handleProvinceData((ProvinceBaseBean)o);
        }

        public void handleProvinceData(ProvinceBaseBean baseBean) {
            // A null envelope is skipped and the view is never told; a null result list still goes
            // through, and Gson writes it as the text null.
            if(baseBean != null) {
                List<Province> data = baseBean.result;
                Gson gson = new Gson();
                // Gson writes the SerializedName keys, so this text holds province_id,
                // province_name, city, city_id, city_name, district, district_id and
                // district_name.
                String provincesJson = gson.toJson(data);
                // Rewrite the JSON keys into the areaId/areaName/cities/counties form the view expects
                String json = provincesJson.replace("province_id", "areaId").replace("province_name", "areaName").replace("city", "cities").replace("cities_id", "areaId").replace("cities_name", "areaName").replace("district", "counties").replace("counties_id", "areaId").replace("counties_name", "areaName");
                // The replace order matters: "city_id" first becomes "cities_id" and only then
                // "areaId", and "district_name" becomes "counties_name" then "areaName", so
                // {"province_id":"1","city":[{"city_id":"2"}]} ends as
                // {"areaId":"1","cities":[{"areaId":"2"}]}.
                this.presenter.view.onAddressSourceLoaded(json);
            }

        }
    }

    /**
     * onNext casts to UpLoadPicBean and the handler reads its result directly, so both the bean
     * and its result must be non-null.
     */
    static class UploadListener extends ApiListener {
        final CampusInfoEditPresenter presenter;

        UploadListener(CampusInfoEditPresenter presenter, BaseView view) {
            super(view);
            this.presenter = presenter;
        }

        public void onNext(Object o) {
            this.handleUploadResult((UpLoadPicBean)o);
        }

        public void handleUploadResult(UpLoadPicBean upLoadPicBean) {
            // Only the value stored under "source" is passed on; the rest of the upload result is
            // dropped.
            this.presenter.view.onImageUploaded(upLoadPicBean.result.get("source"));
        }
    }
}
