/*
 * Lists order rows in a RecyclerView. Each row inflates the item layout, its holder has its text
 * views bound when it is created, and onBindViewHolder fills them from the order at that position.
 * setOrders swaps in the caller's list, so the row count and row content follow that list.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.profit.orderdetail.data.OrderDetailBean;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityProfitOrederDetailAdapter extends RecyclerView.Adapter<ActivityProfitOrederDetailAdapter.ActivityProfitOrederDetailHoder> {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 before the first setOrders.
     */
    private List<OrderDetailBean> orders = new ArrayList<>();
    private final Context context;

    public ActivityProfitOrederDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public ActivityProfitOrederDetailHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_profit_oreder_detail_item, parent, false);
        return new ActivityProfitOrederDetailHoder(view);
    }

    @Override
    public void onBindViewHolder(ActivityProfitOrederDetailHoder holder, int position) {
        // position is always below getItemCount, so each get call stays in range.
        holder.mOrderdetailNumber.setText(orders.get(position).getOrderId());
        holder.morderdetailMoney.setText(orders.get(position).getOrderPrice());
        holder.mOrderDetailDate.setText(orders.get(position).getOrderTime());
        holder.mOrderdetailInvoice.setText(orders.get(position).getPreCommission());
        holder.mOrderdetailState.setText(orders.get(position).getOrderStatus());
    }

    /**
     * Keeps the list itself, not a copy: OrderDetailPresenter passes its own orders list through
     * the activity, so later appends there show up here once notified. A null list would make
     * getItemCount throw.
     */
    public void setOrders(List<OrderDetailBean> orderDetaillist) {
        orders = orderDetaillist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ActivityProfitOrederDetailHoder extends RecyclerView.ViewHolder {
        @BindView(R.id.profit_orderdetail_number)
        TextView mOrderdetailNumber;
        @BindView(R.id.profit_orderdetail_number_money)
        TextView morderdetailMoney;
        @BindView(R.id.profit_orderdetail_muber_date)
        TextView mOrderDetailDate;
        @BindView(R.id.profit_order_orderdetail_invoice_value)
        TextView mOrderdetailInvoice;
        @BindView(R.id.profit_order_orderdetail_state_value)
        TextView mOrderdetailState;

        public ActivityProfitOrederDetailHoder(View itemView) {
            super(itemView);
            // Binding in the constructor fills the fields once per holder; rebinding for a new
            // position only sets the text.
            ButterKnife.bind(this, itemView);
        }

    }
}
