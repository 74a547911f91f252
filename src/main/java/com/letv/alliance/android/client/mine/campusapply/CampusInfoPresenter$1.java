package com.letv.alliance.android.client.mine.campusapply;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.UnionAccount;

/**
 * Listener for the account request; hands the result to the view.
 */
class CampusInfoPresenter$1 extends ApiListener {

    final CampusInfoPresenter presenter;

    CampusInfoPresenter$1(CampusInfoPresenter campusinfopresenter, BaseView baseview) {
        super(baseview);
        this.presenter = campusinfopresenter;
    }

    @Override
    public void onNext(Object o) {
        // Assumes the repository emits a UnionAccount; any other type throws ClassCastException.
        onAccountLoaded((UnionAccount) o);
    }

    public void onAccountLoaded(UnionAccount account) {
        this.presenter.view.showAccount(account);
    }
}
