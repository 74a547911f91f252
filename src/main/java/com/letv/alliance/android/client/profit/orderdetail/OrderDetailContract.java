/*
 * Pairs the order detail view, which receives the order list to show, with a presenter that loads
 * either the first page or a further page by user, page index and page size.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.profit.orderdetail.data.OrderDetailBean;

import java.util.List;

public interface OrderDetailContract {
    interface View extends BaseView {
        void showOrderDetails(List<OrderDetailBean> orderDetaillist);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadOrderDetail(String userId, int pageIndex, int pageSize);

        public abstract void loadMoreOrderDetail(String userId, int pageIndex, int pageSize);
    }
}
