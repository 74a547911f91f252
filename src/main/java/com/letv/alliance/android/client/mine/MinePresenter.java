package com.letv.alliance.android.client.mine;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.UnionRepository;

/**
 * Both repositories are singletons; the union one is built with the app's cookie jar so account
 * calls carry those cookies.
 */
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
        // Each call gets a new listener; results return to the view given to the constructor.
        homeRepository.getWebContent(new WebContentListener(this, view), id);
    }

    @Override
    public void loadUnionAccount() {
        unionRepository.unionAccount(new MyUnionAccountListener(this, view));
    }
}
