/*
 * Loads web content by id from the shared repository and passes it to the view. The ApiListener is
 * built with the view, and only onNext is overridden here; it hands the result to jumpToWebView.
 * Each getDetail call sends its own request.
 */
package com.letv.alliance.android.client.mine.settings.data;

import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.message.data.WebContent;

public class SettingsPresenter extends SettingsContract.Presenter {

    private MHomeRepository mMHomeRepository;
    SettingsContract.View mView;

    public SettingsPresenter(SettingsContract.View view) {
        mView = view;
        // The repository is a shared singleton, so every presenter reaches the same instance.
        mMHomeRepository = MHomeRepository.getInstance();
    }

    @Override
    public void getDetail(String id) {
        mMHomeRepository.getWebContent(new ApiListener<WebContent>(mView) {
            @Override
            public void onNext(WebContent result) {
                mView.jumpToWebView(result);
            }
        }, id);
    }
}
