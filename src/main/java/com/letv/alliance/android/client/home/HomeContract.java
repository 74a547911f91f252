/*
 * Pairs the home screen's view with its presenter. The presenter's four load methods fetch ads,
 * activities, notices and the cart count, and the view's matching show methods receive the
 * results.
 */
package com.letv.alliance.android.client.home;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.Ad;
import com.letv.alliance.android.client.message.data.NoticeList;

import java.util.List;

/**
 * 首页
 */
public interface HomeContract {
    interface View extends BaseView<Presenter> {
        void showAds(List<Ad> ads);

        void showActs(List<Act> actList);

        void showNoticeList(List<NoticeList.NoticeItem> noticeList);

        /**
         * The cart count is passed as a String, not a number.
         */
        void showCartCount(String cartSum);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadAds();

        public abstract void loadHomeActs();

        public abstract void loadNoticeList();

        public abstract void loadShoppingCart();
    }
}
