/*
 * Defines the contract between the campus info edit screen and its presenter. The presenter loads
 * data, resolves an area code, uploads the ID card image and submits the form. It reports back
 * through the View methods: onImageUploaded supplies the image URL to submit, and onEditFinished
 * reports the outcome.
 */
package com.letv.alliance.android.client.mine.campusapply.edit;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.mine.data.AreaBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface CampusInfoEditContract {
    abstract class Presenter extends BasePresenter{

        public abstract void loadInitialData();

        /**
         * Takes the province, city and district ids joined with underscores, as fillFromAccount
         * builds them.
         */
        public abstract void loadAddressByCode(String areaCode);

        public abstract void submitCampusInfo(String schoolName, String admissionYear,
                           String name, String phone,
                           String QQ, String refereeId,
                           String email, String studentCard,
                           String province_id, String city_id,
                           String district_id);

        /**
         * Each map key names one multipart body; the activity sends a single entry.
         */
        public abstract void uploadImages(Map<String, MultipartBody> images);
    }

    interface View extends BaseView{

        void showAreaNames(List<AreaBean> areas);

        void onImageUploaded(String imageURL);

        void onAddressSourceLoaded(String addressSource);

        void onEditFinished(boolean success);
    }
}
