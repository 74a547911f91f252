/*
 * Pairs the notice screen's view, which renders fetched web content, with an abstract presenter
 * whose loadNotice starts a fetch by notice id.
 */
package com.letv.alliance.android.client.home.notice;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.message.data.WebContent;

public interface NoticeContract {

    interface View extends BaseView<Presenter> {
        void showContent(WebContent webContent);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadNotice(String id);
    }
}
