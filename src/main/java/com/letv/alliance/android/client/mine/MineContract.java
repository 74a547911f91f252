/*
 * Pairs the mine screen's view with its presenter: the presenter loads web content by id, or the
 * union account, and the view gets each result through the matching show method.
 */
package com.letv.alliance.android.client.mine;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.message.data.WebContent;

public interface MineContract {

    interface View extends BaseView {
        void showWebContent(WebContent item);
        void showUnionAccount(UnionAccount unionAccount);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadWebContent(String id);
        public abstract void loadUnionAccount();
    }

}
