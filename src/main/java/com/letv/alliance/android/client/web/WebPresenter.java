/*
 * Loads the commission rule for the web screen and keeps it. Only calls made before a successful
 * response reach the repository; every later call redisplays the stored rule at once.
 */
package com.letv.alliance.android.client.web;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.CommissionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.lemall.lecube.R;

public class WebPresenter extends WebContract.Presenter {

    Context context;

    CommissionRepository repository;

    WebContract.View view;

    CommissionRule rule;

    WebPresenter(Context context, WebContract.View view) {
        this.context = context;
        this.view = view;

        // The repository is obtained with the app-wide cookie jar.
        repository = CommissionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadCommissionRule() {
        // rule stays null after a failed request, so the next click tries the network again.
        if (rule == null) {
            view.showLoading();

            // errorHint supplies the failure text, resolved from string resources through the
            // stored context.
            repository.getCommissionRule(new ApiListener<CommissionRule>(view) {
                @Override
                public void onNext(CommissionRule data) {
                    rule = data;
                    view.showCommissionRule(data);
                }

                @Override
                public String errorHint() {
                    return context.getString(R.string.receive_cr_fail);
                }
            });
        } else {
            view.showCommissionRule(rule);
        }
    }
}
