/*
 * Loads profit details through the repository and keeps them in one list that the view receives.
 * loadDetails shows loading and replaces the list, while loadMoreDetails appends to it without
 * showing loading.
 */
package com.letv.alliance.android.client.profit.profitdetail;

import android.content.Context;

import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.profit.profitdetail.data.ProfitDetailBean;
import com.letv.alliance.android.client.profit.profitdetail.data.ProfitDetailRepository;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailPresenter extends ProfitDetailContract.Presenter {

    ProfitDetailContract.View view;
    private ProfitDetailRepository repository;
    private Context context;
    /**
     * The same list object is passed to the view on each update, so the adapter ends up holding
     * it.
     */
    ArrayList<ProfitDetailBean> details;

    public ProfitDetailPresenter(Context context, ProfitDetailContract.View view, ProfitDetailRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        details = new ArrayList<>();
    }

    @Override
    public void loadDetails(String userId, int currentPage, int pageSize) {
        view.showLoading();
        repository.getProfitDetail(new ApiListener<List<ProfitDetailBean>>(view) {

            @Override
            public void onNext(List<ProfitDetailBean> profitDetailBeen) {
                updateItems(profitDetailBeen);
            }

            public void updateItems(List<ProfitDetailBean> beans) {
                // Clearing before adding makes a full load replace earlier pages.
                details.clear();
                details.addAll(beans);
                view.showProfitDetails(details);
            }
        }, userId, currentPage, pageSize);
    }

    @Override
    public void loadMoreDetails(String userId, int currentPage, int pageSize) {
        // Unlike loadDetails, no showLoading call comes before the request.
        repository.getProfitDetail(new ApiListener<List<ProfitDetailBean>>(view) {
            @Override
            public void onNext(List<ProfitDetailBean> profitDetailBeen) {
                appendItems(profitDetailBeen);
            }

            public void appendItems(List<ProfitDetailBean> beans) {
                // Appending at the end grows the list page by page: 50 loaded items plus a page of
                // 50 give 100.
                details.addAll(details.size(), beans);
                view.showProfitDetails(details);
            }
        }, userId, currentPage, pageSize);
    }
}
