/*
 * Connects ActivityFeedBack to two repositories: uploads go through the shared picture-upload
 * repository and feedback through FeedBackRepository. Each call wraps the view in an ApiListener
 * whose onNext casts the payload to its expected type and reports to the view.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicBean;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicRepsitory;

import java.util.Map;

import okhttp3.MultipartBody;

public class FeedBackPresenter extends FeedBackContract.Presenter {
    private Context context;
    FeedBackContract.View view;
    private FeedBackRepository repository;
    private UpLoadPicRepsitory uploadRepository;

    public FeedBackPresenter(Context context, FeedBackContract.View view,
            FeedBackRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        // The upload repository is built from the app-wide cookie jar, not passed in, so callers
        // cannot substitute it.
        uploadRepository = UpLoadPicRepsitory.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override public void submitFeedback(String email, String imageUrl, String problemContent,
            String problemTitle, String problemType, String telephone) {
        // Success reaches the view only when the repository calls onNext, which it does for status
        // "1". hideLoading, which ends the progress, runs on success and on error.
        repository.submitFeedback(new ApiListener(view) {
            @Override public void onNext(Object o) {
                // The cast relies on FeedBackRepository passing only a Result to onNext.
                handleResult((Result) o);
            }

            public void handleResult(Result result) {
                view.hideLoading();
                view.onFeedbackSuccess();
            }

            @Override public void onError(Throwable e) {
                view.hideLoading();
                view.onError(e);
            }
        }, email, imageUrl, problemContent, problemTitle, problemType, telephone);
    }

    /**
     * The url is read from the result map under "source" and becomes image_url in the next
     * submitFeedback. Here onNext does not call hideLoading, which is left to that submission.
     */
    @Override public void uploadImages(Map<String, MultipartBody> params) {
        uploadRepository.uploadPic(new ApiListener(view) {
            @Override public void onNext(Object o) {
                handleUploadResult((UpLoadPicBean) o);
            }

            public void handleUploadResult(UpLoadPicBean upLoadPicBean) {
                view.onImageUploaded(upLoadPicBean.result.get("source"));
            }
        }, params);
    }
}
