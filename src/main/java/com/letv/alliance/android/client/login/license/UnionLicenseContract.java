/*
 * Pairs the license view, which must render fetched web content, with a presenter that has a
 * single abstract load step.
 */
package com.letv.alliance.android.client.login.license;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.message.data.WebContent;

public interface UnionLicenseContract {
    interface View extends BaseView<Presenter> {

        void showContent(WebContent content);
    }

    abstract class Presenter extends BasePresenter{
        public abstract void load();
    }
}
