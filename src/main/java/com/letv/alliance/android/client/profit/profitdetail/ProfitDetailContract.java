/*
 * Pairs the profit-detail view, which receives the loaded list, with an abstract presenter that
 * offers a full load and an append load, each taking a user id, page and page size.
 */
package com.letv.alliance.android.client.profit.profitdetail;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.profit.profitdetail.data.ProfitDetailBean;

import java.util.List;

public interface ProfitDetailContract {

    interface View extends BaseView {
        void showProfitDetails(List<ProfitDetailBean> profitDetails);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadDetails(String userId, int currentPage, int pageSize);

        public abstract void loadMoreDetails(String userId, int currentPage, int pageSize);
    }
}
