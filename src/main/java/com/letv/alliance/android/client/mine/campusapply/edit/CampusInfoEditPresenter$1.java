package com.letv.alliance.android.client.mine.campusapply.edit;

import android.text.TextUtils;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;

class CampusInfoEditPresenter$1 extends ApiListener {
    final CampusInfoEditPresenter this$0;

    CampusInfoEditPresenter$1(CampusInfoEditPresenter presenter, BaseView view) {
        super(view);
        this.this$0 = presenter;
    }

    public void onNext(Object o) {
        this.handleResult((Result)o);
    }

    /**
     * Only status "1" reaches the view, as a success. Any other status gives no callback from this
     * handler.
     */
    public void handleResult(Result result) {
        if(TextUtils.equals(result.getStatus(), "1")) {
            this.this$0.view.onEditFinished(true);
        }

    }
}
