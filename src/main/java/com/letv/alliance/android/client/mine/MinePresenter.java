/*
 * Fetches data for the mine screen from two repositories and hands each result back to the view.
 * Each load creates a listener that holds this presenter; when its onNext fires, the listener
 * casts the object to the expected type and calls the matching show method on the presenter's
 * view. Both repositories are fetched as shared instances in the constructor.
 */
package com.letv.alliance.android.client.mine;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.message.data.WebContent;
import com.letv.alliance.android.client.login.data.UnionAccount;

public class MinePresenter extends MineContract.Presenter{

    MineContract.View view;

    private MHomeRepository homeRepository;
    private UnionRepository unionRepository;
    public MinePresenter(MineContract.View view) {
        this.view = view;
        this.homeRepository = MHomeRepository.getInstance();
        this.unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadWebContent(String id) {
        // The listener gets the view as its BaseView, and the result reaches the view through
        // presenter.view, which is the same object.
        homeRepository.getWebContent(new WebContentListener(this, view), id);
    }

    @Override
    public void loadUnionAccount() {
        unionRepository.unionAccount(new MyUnionAccountListener(this, view));
    }

    static class WebContentListener extends ApiListener {

            final MinePresenter presenter;

            WebContentListener(MinePresenter presenter, BaseView v) {
                super(v);
                this.presenter = presenter;
            }

            @Override
            public void onNext(Object o) {
                // The cast is not checked, so the repository must deliver a WebContent; any other
                // type throws ClassCastException.
                dispatchWebContent((WebContent) o);
            }

            public void dispatchWebContent(WebContent item) {
                presenter.view.showWebContent(item);
            }
        }

    static class MyUnionAccountListener extends ApiListener {

            final MinePresenter presenter;

            MyUnionAccountListener (MinePresenter presenter, BaseView v) {
                super(v);
                this.presenter = presenter;
            }

            @Override
            public void onNext(Object o) {
                // A null result passes the cast and reaches showUnionAccount, which ignores it.
                dispatchUnionAccount((UnionAccount) o);
            }

            public void dispatchUnionAccount(UnionAccount unionAccount) {
                presenter.view.showUnionAccount(unionAccount);

            }
        }
}
