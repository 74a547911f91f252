package com.letv.alliance.android.client.mine;

import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.login.data.UnionAccount;

/**
 * Casts each result to UnionAccount and hands it to the view; a null result passes through and
 * MineFragment ignores it.
 */
class MyUnionAccountListener extends ApiListener {

        final MinePresenter presenter;

        MyUnionAccountListener (MinePresenter presenter, BaseView v) {
            super(v);
            this.presenter = presenter;
        }

        @Override
        public void onNext(Object o) {
            dispatchUnionAccount((UnionAccount) o);
        }

        public void dispatchUnionAccount(UnionAccount unionAccount) {
            presenter.view.showUnionAccount(unionAccount);

        }
    }
