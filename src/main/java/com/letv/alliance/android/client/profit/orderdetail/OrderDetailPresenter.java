/*
 * Loads order pages from OrderDetailRepository, keeps the rows fetched so far in orders, and hands
 * that list to the view after each reply. Both load methods call the same repository method; only
 * the listener differs, one replacing the list on a fresh load and the other appending for more.
 * Only loadOrderDetail calls showLoading.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import android.content.Context;

import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.profit.orderdetail.data.OrderDetailBean;
import com.letv.alliance.android.client.profit.orderdetail.data.OrderDetailRepository;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter extends OrderDetailContract.Presenter {
    private Context context;
    OrderDetailContract.View view;
    /**
     * The one list the view shows; the adapter holds this same instance, so changing it anywhere
     * else would alter the shown rows before the adapter is notified.
     */
    ArrayList<OrderDetailBean> orders;
    private OrderDetailRepository repository;

    public OrderDetailPresenter(Context context, OrderDetailContract.View view, OrderDetailRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        orders = new ArrayList<>();
    }

    @Override
    public void loadOrderDetail(String userId, int pageIndex, int pageSize) {
        view.showLoading();
        ApiListener<List<OrderDetailBean>> listener = new ApiListener<List<OrderDetailBean>>(view) {
            @Override
            public void onNext(List<OrderDetailBean> data) {
                updateOrders(data);
            }

            //更新所有订单数据
            public void updateOrders(List<OrderDetailBean> loadOrders) {
                // Clearing first drops rows from earlier pages: with 70 rows held, a 50-row reply
                // leaves 50.
                orders.clear();
                orders.addAll(loadOrders);
                view.showOrderDetails(orders);
            }
        };
        repository.getOrderDetail(listener, userId, pageIndex, pageSize);
    }

    @Override
    public void loadMoreOrderDetail(String userId, int pageIndex, int pageSize) {
        ApiListener<List<OrderDetailBean>> listener = new ApiListener<List<OrderDetailBean>>(view) {
            @Override
            public void onNext(List<OrderDetailBean> data) {
                appendOrders(data);
            }

            //在原有数据基础上加载更多
            public void appendOrders(List<OrderDetailBean> moreOrder) {
                // Inserting at orders.size() appends, so a 50-row page 1 followed by a 20-row page
                // 2 gives 70 rows.
                orders.addAll(orders.size(), moreOrder);
                view.showOrderDetails(orders);
            }

        };
        repository.getOrderDetail(listener, userId, pageIndex , pageSize);
    }
}
