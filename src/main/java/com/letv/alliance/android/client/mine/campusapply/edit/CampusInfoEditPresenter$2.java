package com.letv.alliance.android.client.mine.campusapply.edit;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.mine.data.AreaBean;

import java.util.List;

class CampusInfoEditPresenter$2 extends ApiListener {
    final CampusInfoEditPresenter this$0;

    CampusInfoEditPresenter$2(CampusInfoEditPresenter presenter, BaseView view) {
        super(view);
        this.this$0 = presenter;
    }

    public void onNext(Object o) {
        this.handleAreas((List)o);
    }

    /**
     * The list is passed on unchanged. Nothing here filters a null or empty list.
     */
    public void handleAreas(List<AreaBean> areaBeans) {
        this.this$0.view.showAreaNames(areaBeans);
    }
}
