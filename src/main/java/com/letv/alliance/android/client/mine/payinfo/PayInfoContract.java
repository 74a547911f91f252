/*
 * Declares the two sides of the bank-details screen: the view receives the loaded account and its
 * area names, and the presenter is asked to load the account and the areas for one key.
 */
package com.letv.alliance.android.client.mine.payinfo;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.data.AreaBean;

import java.util.List;

public interface PayInfoContract {

    interface View extends BaseView {
        void showProvinces(List<AreaBean> provinces);

        void onAccountLoaded(UnionAccount user);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadAccount();

        public abstract void loadArea(String areaId);
    }
}
