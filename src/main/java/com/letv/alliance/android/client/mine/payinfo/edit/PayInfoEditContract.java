/*
 * Defines the contract between the pay info edit screen and its presenter. The presenter starts
 * requests for the unbind code, the pay info update, province and area data, and picture uploads.
 * The view receives each outcome through the matching callback, such as onPayInfoUpdated with a
 * success flag and server message, or onPicUploaded with the slot number given to uploadPic and
 * the stored path.
 */
package com.letv.alliance.android.client.mine.payinfo.edit;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.mine.data.AreaBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface PayInfoEditContract {
    interface View extends BaseView {
        void onUnbindSucceeded();

        void onUnbindFailed();

        void onPayInfoUpdated(boolean success, String msg);

        /**
         * Provinces arrive as a JSON string rather than objects, with keys the presenter has
         * already renamed to areaId, areaName, cities and counties.
         */
        void showProvinces(String json);

        void showAreas(List<AreaBean> areas);

        void onPicUploaded(int type, String path);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void requestUnbindCode(String mobile);

        public abstract void updatePayInfo(String bankAccountHolder, String bank, String branchBank, String bankAccount,
                                           String bankProvinceId, String bankCityId, String bankDistrictId,
                                           String idCardImg, String idCardImgSecond, String mobileValidCode,
                                           String mobile, String idCardNumber, String bizType);

        public abstract void loadAreaDetail(String areaId);

        public abstract void uploadPic(int type, Map<String, MultipartBody> map);

        public abstract void loadProvinces();
    }
}
