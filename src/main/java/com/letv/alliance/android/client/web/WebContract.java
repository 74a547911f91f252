/*
 * Pairs the web screen's view with its presenter: the view renders a commission rule that the
 * presenter loads on request.
 */
package com.letv.alliance.android.client.web;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.home.data.CommissionRule;

public interface WebContract {

    interface View extends BaseView<Presenter> {
        void showCommissionRule(CommissionRule rule);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadCommissionRule();
    }
}
