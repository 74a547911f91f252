/*
 * Pairs the message screen's view and presenter. The presenter fetches notices page by page, and
 * the view replaces its list with the first page or appends later ones. refresh starts again from
 * the first page.
 */
package com.letv.alliance.android.client.message;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.message.data.NoticeList;

import java.util.List;

public interface MessageContract {

    interface View extends BaseView<Presenter> {

        void showNoticeList(List<NoticeList.NoticeItem> notices);

        void appendNoticeList(List<NoticeList.NoticeItem> notices);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void refresh();

        public abstract void loadNextPage();
    }
}
