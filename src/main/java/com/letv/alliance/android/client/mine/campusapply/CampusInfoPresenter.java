package com.letv.alliance.android.client.mine.campusapply;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.mine.data.AreaRepository;

/**
 * Loads the account, then, on request from the view, the area names for its ids.
 */
public class CampusInfoPresenter extends CampusInfoContract.Presenter {
    private UnionRepository repository;
    private AreaRepository areaRepository;
    private Context context;
    CampusInfoContract.View view;

    public CampusInfoPresenter(Context context, CampusInfoContract.View view, UnionRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;

        // Uses the same app cookie jar as the account repository passed in by the activity.
        areaRepository = AreaRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadAccount() {
        view.showLoading();
        repository.unionAccount(new CampusInfoPresenter$1(this, view));
    }

    @Override
    public void loadAreaDetail(String areaDetail) {
        // The listener comes first and the area key second.
        areaRepository.getAreaDetail(new CampusInfoPresenter$2(this, view), areaDetail);
    }
}
