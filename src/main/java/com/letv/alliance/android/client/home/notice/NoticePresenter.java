/*
 * Fetches a notice's web content through the shared home repository and hands it to the view.
 * loadNotice shows loading first and then starts the request. The listener's onNext casts the
 * result to WebContent and passes it to showContent.
 */
package com.letv.alliance.android.client.home.notice;

import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.message.data.WebContent;

public class NoticePresenter extends NoticeContract.Presenter {
    MHomeRepository repository;
    NoticeContract.View view;
    public NoticePresenter(NoticeContract.View view) {
        this.view = view;
        repository = MHomeRepository.getInstance();
    }

    @Override
    public void loadNotice(String id) {
        view.showLoading();
        repository.getWebContent(new ApiListener(view) {
            @Override
            public void onNext(Object o) {
                // onNext receives an Object, so a result of any other type throws
                // ClassCastException here.
                deliverContent((WebContent)o);
            }
        }, id);

    }

    private void deliverContent(WebContent webContent) {
        view.showContent(webContent);
    }
}
