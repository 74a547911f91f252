package com.letv.alliance.android.client.mine.campusapply.edit;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.mine.campusapply.data.CampusInfoEditRepository;
import com.letv.alliance.android.client.mine.data.AreaRepository;
import com.letv.alliance.android.client.mine.data.ProvinceRepository;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicRepsitory;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Presenter for the campus info edit screen. Each request goes to a repository, and one of the
 * numbered listener classes passes the result back to the view.
 */
public class CampusInfoEditPresenter extends CampusInfoEditContract.Presenter {
    private Context context;
    CampusInfoEditContract.View view;
    private CampusInfoEditRepository campusInfoEditRepository;
    private ProvinceRepository provinceRepository;
    private AreaRepository areaRepository;
    private UpLoadPicRepsitory upLoadPicRepository;

    public CampusInfoEditPresenter(Context context, CampusInfoEditContract.View view, CampusInfoEditRepository campusInfoEditRepository) {
        this.context = context;
        this.view = view;
        this.campusInfoEditRepository = campusInfoEditRepository;
        // These three repositories are process-wide singletons. Only the cookie jar given on their
        // first creation is kept, and later calls reuse it.
        provinceRepository = ProvinceRepository.getInstance(UnionApp.getInstance().getCookieJar());
        areaRepository = AreaRepository.getInstance(UnionApp.getInstance().getCookieJar());
        upLoadPicRepository = UpLoadPicRepsitory.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadInitialData() {
        // Unlike the other calls, no view is handed to the listener's base class here. The
        // province result reaches the view only through this$0.view.
        provinceRepository.getProvinceData(new CampusInfoEditPresenter$3(this, null));
    }

    @Override
    public void loadAddressByCode(String code) {
        areaRepository.getAreaDetail(new CampusInfoEditPresenter$2(this, view), code);
    }


    @Override
    public void submitCampusInfo(String realName, String mobile, String code, String province_code,
                                  String city_code, String district_code, String address, String validateCode,
                                  String cardNumber, String cardPhotoFrontUrl, String cardPhotoBackUrl) {
        view.showLoading();
        campusInfoEditRepository.updateCampusInfo(new CampusInfoEditPresenter$1(this, view), realName, mobile, code,
                province_code, city_code, district_code, address, validateCode,
                cardNumber, cardPhotoFrontUrl, cardPhotoBackUrl);
    }

    @Override
    public void uploadImages(Map<String, MultipartBody> images) {
        upLoadPicRepository.uploadPic(new CampusInfoEditPresenter$4(this, view)
                , images);
    }
}
