/*
 * Declares the contract for the campus info screen: the view receives the account and its list of
 * areas, and the presenter exposes one load for each, with the area load keyed by a string built
 * from the account.
 */
package com.letv.alliance.android.client.mine.campusapply;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.data.AreaBean;

import java.util.List;

public interface CampusInfoContract {
    interface View extends BaseView {
        void showAccount(UnionAccount account);

        void showAreas(List<AreaBean> areas);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadAccount();

        public abstract void loadAreaDetail(String areaDetail);
    }
}
