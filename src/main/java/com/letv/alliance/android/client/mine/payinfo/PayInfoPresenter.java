/*
 * Fetches the account and its area names for the bank-details screen and hands each result back to
 * the view. Both loads pass the view to an ApiListener and override onNext to cast the result and
 * forward it. loadAccount also shows the loading indicator before making its request.
 */
package com.letv.alliance.android.client.mine.payinfo;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.data.AreaBean;
import com.letv.alliance.android.client.mine.data.AreaRepository;

import java.util.List;

public class PayInfoPresenter extends PayInfoContract.Presenter {

    PayInfoContract.View view;
    private UnionRepository repository;
    private Context context;
    private AreaRepository areaRepository;

    public PayInfoPresenter(Context context, PayInfoContract.View view, UnionRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        // The area repository comes from its shared instance, built with the app's cookie jar,
        // rather than being passed in like the union repository.
        areaRepository = AreaRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadAccount() {
        view.showLoading();
        repository.unionAccount(new ApiListener(view) {

            @Override
            public void onNext(Object o) {
                // The result must be a UnionAccount; any other type throws ClassCastException
                // here.
                deliverAccount((UnionAccount) o);
            }

            public void deliverAccount(UnionAccount account) {
                PayInfoPresenter.this.view.onAccountLoaded(account);
            }
        });
    }

    @Override
    public void loadArea(String areaId) {
        areaRepository.getAreaDetail(new ApiListener(view) {

            @Override
            public void onNext(Object o) {
                // The area list is forwarded unchanged, so the repository's order becomes the
                // order of the names on screen.
                deliverAreas((List<AreaBean>) o);
            }

            public void deliverAreas(List<AreaBean> areas) {
                PayInfoPresenter.this.view.showProvinces(areas);
            }
        }, areaId);
    }
}
