/*
 * Fetches web content from the shared repository and hands it to the license view. load shows the
 * loading state first, then requests item "397". The listener forwards the result from onNext to
 * view.showContent.
 */
package com.letv.alliance.android.client.login.license;

import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.message.data.WebContent;

public class UnionLicensePresenter extends UnionLicenseContract.Presenter {

    UnionLicenseContract.View view;
    MHomeRepository repository;

    public UnionLicensePresenter(UnionLicenseContract.View view) {
        this.view = view;
        repository = MHomeRepository.getInstance();
    }

    @Override
    public void load() {
        view.showLoading();
        // The listener is built with the view, so the ApiListener base class can report back to it
        // as well as onNext.
        repository.getWebContent(new ApiListener<WebContent>(view) {
            @Override
            public void onNext(WebContent webContent) {
                showContent(webContent);
            }

            public void showContent(WebContent webContent) {
                view.showContent(webContent);
            }
        }, "397");
    }
}
