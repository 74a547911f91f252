package com.letv.alliance.android.client.mine.campusapply;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.mine.data.AreaBean;

import java.util.List;

/**
 * Listener for the area request; hands the list to the view.
 */
class CampusInfoPresenter$2 extends ApiListener {

    final CampusInfoPresenter presenter;

    CampusInfoPresenter$2(CampusInfoPresenter campusinfopresenter, BaseView baseview) {
        super(baseview);
        this.presenter = campusinfopresenter;
    }

    @Override
    public void onNext(Object o) {
        // Unchecked cast; a wrong element type only fails when showAreas reads AREA_NAME.
        onAreasLoaded((List) o);
    }

    public void onAreasLoaded(List<AreaBean> areas) {
        this.presenter.view.showAreas(areas);
    }
}
