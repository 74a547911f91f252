/*
 * Drives the home screen: each load method asks a repository for one kind of data and hands the
 * result to the matching view method. The cart and union repositories are built with the app's
 * cookie jar. Only loadShoppingCart gives its listener the view, so only its errors hide loading
 * and reach the view. The other three pass null, and ApiListener then does nothing on error or
 * completion.
 */
package com.letv.alliance.android.client.home;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.CartRepository;
import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.Ad;
import com.letv.alliance.android.client.home.data.ShoppingCart;
import com.letv.alliance.android.client.message.data.NoticeList;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomePresenter extends HomeContract.Presenter {
    HomeContract.View view;
    CartRepository cartRepository;
    UnionRepository unionRepository;
    MHomeRepository homeRepository;

    /**
     * The view is kept for the listeners below, which call it when data arrives.
     */
    HomePresenter(HomeContract.View view) {
        this.view = view;
        homeRepository = MHomeRepository.getInstance();
        cartRepository = CartRepository.getInstance(UnionApp.getInstance().getCookieJar());
        unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadShoppingCart() {
        cartRepository.shoppingCart(new ApiListener<ShoppingCart>(view) {
            public void handleShoppingCart(ShoppingCart data) {
                // Only the item count goes to the view; the rest of the cart is not used here.
                view.showCartCount(data.getCartItemCount());
            }

            @Override
            public void onNext(ShoppingCart data) {
                handleShoppingCart(data);
            }
        });
    }

    @Override
    public void loadNoticeList() {
        homeRepository.getNoticeList(new ApiListener<NoticeList>(null) {
            public void handleNoticeList(NoticeList data) {
                // Only the notice items go to the view, not the rest of the NoticeList.
                ArrayList<NoticeList.NoticeItem> result = data.getNoticeList();
                view.showNoticeList(result);
            }

            @Override
            public void onNext(NoticeList data) {
                handleNoticeList(data);
            }
        }, 1);
    }

    @Override
    public void loadAds() {
        // The repository delivers the ads as an ArrayList, which goes straight to showAds.
        homeRepository.getAds(new ApiListener<ArrayList<Ad>>(null) {
            public void handleAds(ArrayList<Ad> list) {
                view.showAds(list);
            }

            @Override
            public void onNext(ArrayList<Ad> result) {
                handleAds(result);
            }
        });
    }

    @Override
    public void loadHomeActs() {
        // The activity list comes through the union repository, not the home repository.
        unionRepository.getHomeActList(new ApiListener<ArrayList<Act>>(null) {
            public void handleActs(ArrayList<Act> result) {
                view.showActs(result);
            }

            @Override
            public void onNext(ArrayList<Act> result) {
                handleActs(result);
            }
        });
    }
}
