/*
 * Adapts a list of ProfitDetailBean items to RecyclerView rows, with one inflated row layout per
 * item holding seven text fields. setItems swaps in the caller's list and notifies.
 * onCreateViewHolder inflates a row and binds its views through ButterKnife, and onBindViewHolder
 * fills the row's texts from the item at that position.
 */
package com.letv.alliance.android.client.profit.profitdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.profit.profitdetail.data.ProfitDetailBean;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw Adapter, so onBindViewHolder must cast the holder it receives.
 */
public class ActvityProfitDetailAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before the first setItems.
     */
    private List<ProfitDetailBean> items = new ArrayList<>();

    public ActvityProfitDetailAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ActvityProfitDetailHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ActvityProfitDetailHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ActvityProfitDetailHolder(inflater.inflate(R.layout.activity_profit_detail_item, parent, false));
    }

    public void bindHolder(ActvityProfitDetailHolder holder, int position) {
        // The batch id is followed directly by the profit_detail string, with no separator.
        holder.settlementBatchId.setText(items.get(position).getSettlementBatchId() + context.getString(R.string.profit_detail));
        holder.beforeTaxAmount.setText(items.get(position).getBeforeTaxAmount());
        holder.taxAmount.setText(items.get(position).getTaxAmount());
        holder.afterTaxAmount.setText(items.get(position).getAfterTaxAmount());
        holder.settlementAmount.setText(items.get(position).getSettlementAmount());
        holder.state.setText(items.get(position).getStatus());
        holder.invoiceStatus.setText(items.get(position).getInvoiceStatus());
    }

    public void setItems(List<ProfitDetailBean> items){
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // bind; a null list would make getItemCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    static class ActvityProfitDetailHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profit_detail_date) TextView settlementBatchId;
        @BindView(R.id.profit_emtimate_money) TextView beforeTaxAmount;
        @BindView(R.id.profit_emtimate_ordernumber) TextView taxAmount;
        @BindView(R.id.profit_order_money) TextView afterTaxAmount;
        @BindView(R.id.profit_detail_settlement) TextView settlementAmount;
        @BindView(R.id.profit_detail_state) TextView state;
        @BindView(R.id.profit_detail_state_invoice_key) TextView invoiceStatus;

        /**
         * ButterKnife.bind fills the annotated fields from this row view.
         */
        public ActvityProfitDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
