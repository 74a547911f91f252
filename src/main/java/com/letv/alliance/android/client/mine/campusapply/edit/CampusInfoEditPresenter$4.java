package com.letv.alliance.android.client.mine.campusapply.edit;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.mine.payinfo.data.uploadpic.UpLoadPicBean;

class CampusInfoEditPresenter$4 extends ApiListener {
    final CampusInfoEditPresenter this$0;

    CampusInfoEditPresenter$4(CampusInfoEditPresenter presenter, BaseView view) {
        super(view);
        this.this$0 = presenter;
    }

    public void onNext(Object o) {
        this.handleUploadResult((UpLoadPicBean)o);
    }

    /**
     * The view receives whatever the result holds under "source". A null result would throw here.
     */
    public void handleUploadResult(UpLoadPicBean upLoadPicBean) {
        this.this$0.view.onImageUploaded(upLoadPicBean.result.get("source"));
    }
}
