/*
 * Fetches account and area data for the campus info screen and hands the results to its view.
 * loadAccount shows the loading state and asks UnionRepository for the account. loadAreaDetail
 * asks AreaRepository for the areas matching a key. Each request gets a listener that casts the
 * delivered object and forwards it to the presenter's view. The view calls loadAreaDetail once the
 * account arrives, so the two loads run one after the other.
 */
package com.letv.alliance.android.client.mine.campusapply;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.mine.data.AreaRepository;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.data.AreaBean;
import java.util.List;

public class CampusInfoPresenter extends CampusInfoContract.Presenter {
    private UnionRepository repository;
    private AreaRepository areaRepository;
    private Context context;
    CampusInfoContract.View view;

    public CampusInfoPresenter(Context context, CampusInfoContract.View view, UnionRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;

        // Unlike the account repository, the area repository is not passed in but obtained with
        // the application's cookie jar.
        areaRepository = AreaRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadAccount() {
        view.showLoading();
        // Only this load calls showLoading; the listener receives both the presenter and the view.
        repository.unionAccount(new AccountListener(this, view));
    }

    @Override
    public void loadAreaDetail(String areaDetail) {
        areaRepository.getAreaDetail(new AreaListener(this, view), areaDetail);
    }

    /**
     * A static nested class that reaches the view only through its presenter field; the delivered
     * object must be a UnionAccount or the cast throws.
     */
    static class AccountListener extends ApiListener {

        final CampusInfoPresenter presenter;

        AccountListener(CampusInfoPresenter presenter, BaseView view) {
            super(view);
            this.presenter = presenter;
        }

        @Override
        public void onNext(Object o) {
            onAccountLoaded((UnionAccount) o);
        }

        public void onAccountLoaded(UnionAccount account) {
            this.presenter.view.showAccount(account);
        }
    }

    static class AreaListener extends ApiListener {

        final CampusInfoPresenter presenter;

        AreaListener(CampusInfoPresenter presenter, BaseView view) {
            super(view);
            this.presenter = presenter;
        }

        @Override
        public void onNext(Object o) {
            // Raw List cast; the elements are only treated as AreaBean when showAreas iterates
            // them.
            onAreasLoaded((List) o);
        }

        public void onAreasLoaded(List<AreaBean> areas) {
            this.presenter.view.showAreas(areas);
        }
    }
}
