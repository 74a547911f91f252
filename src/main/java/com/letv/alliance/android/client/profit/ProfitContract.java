/*
 * Pairs the profit screen's view callbacks with an abstract presenter. The presenter loads profit,
 * account and withdrawal data, and the view receives each result through its matching show method.
 */
package com.letv.alliance.android.client.profit;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.profit.data.ProfitBean;
import com.letv.alliance.android.client.profit.withdraw.WithDrawBean;

public interface ProfitContract {

    interface View extends BaseView {
        void showProfit(ProfitBean data);

        void showAccount(UnionAccount account);

        void showWithDraw(WithDrawBean data);
    }

    /**
     * An abstract class rather than a nested interface, so it can extend BasePresenter.
     */
    public abstract class Presenter extends BasePresenter {
        public abstract void loadProfit();


        public abstract void loadAccount(String eventId);

        public abstract void withdraw(String subscribe, String withdrawId);
    }
}
