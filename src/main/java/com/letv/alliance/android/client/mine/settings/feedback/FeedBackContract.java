/*
 * Links the feedback screen to its presenter. The presenter reports a successful submission and an
 * uploaded image's url through View. The activity calls the two Presenter methods, uploading first
 * when a picture is attached.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;

import java.util.Map;

import okhttp3.MultipartBody;

public interface FeedBackContract {
    interface View extends BaseView {
        void onFeedbackSuccess();

        void onImageUploaded(String url);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void submitFeedback(String email, String imageUrl, String problemContent,
                String problemTitle, String problemType, String telephone);

        public abstract void uploadImages(Map<String, MultipartBody> params);
    }
}
