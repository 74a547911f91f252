/*
 * Loads the activity list, claims lecodes for an activity, and fetches the commission rule,
 * passing each result or failure to the bound view. Each request goes through a repository with a
 * callback built on ApiListener, which is handed the view. Requests begin with view.showLoading(),
 * and the onNext overrides forward to view methods. The commission rule is cached in a field after
 * its first successful load, so later calls show it without a new request.
 */
package com.letv.alliance.android.client.lecode;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.CommissionRepository;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.lecode.data.LecodeReceive;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;

/**
 * 乐码活动 Presenter
 */

public class LecodeActPresenter extends LecodeActContract.Presenter {

    Context context;
    LecodeActContract.View view;
    UnionRepository unionRepository;
    CommissionRepository commissionRepository;
    CommissionRule commissionRule;


    LecodeActPresenter(Context context, LecodeActContract.View view) {
        this.context = context;
        this.view = view;
        // Both repositories come from getInstance with the app-wide cookie jar, so requests from
        // this presenter share that cookie store.
        unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        commissionRepository = CommissionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }


    @Override
    public void loadActs() {
        view.showLoading();
        // The first argument is fixed at 1, so every call makes the same request and the view's
        // list is replaced, not extended.
        unionRepository.getActList(1, new ApiListener<ArrayList<Act>>(view) {
            @Override
            public void onNext(ArrayList<Act> acts) {
                showActs(acts);
            }

            @Override
            public void onError(Throwable throwable) {
                // The base handling runs first, then the view also gets the raw throwable through
                // showLoadError; no other request in this class overrides onError.
                super.onError(throwable);
                view.showLoadError(throwable);
            }

            public void showActs(ArrayList<Act> acts) {
                view.showActs(acts);
            }
        });
    }


    @Override
    public void receiveAct(String activityId, String userId) {
        view.showLoading();
        unionRepository.receiveLecode(activityId, userId, new ApiListener<LecodeReceive>(view) {
            @Override
            public void onNext(LecodeReceive lecodeReceive) {
                showReceiveResult(lecodeReceive);
            }

            public void showReceiveResult(LecodeReceive lecodeReceive) {
                // The count comes from the size of the returned list rather than from
                // getLeCodeCount; a null list reports 0, a list of three codes reports 3.
                int leCodeCount = 0;
                if (lecodeReceive.getLeCodeList() != null) {
                    leCodeCount = lecodeReceive.getLeCodeList().size();
                }
                view.onReceiveSuccess(lecodeReceive.getActivityId(), leCodeCount);
            }

            // Only the failure hint text is customised here, using the receive_fail string.
            @Override
            public String errorHint() {
                return context.getString(R.string.receive_fail);
            }
        });
    }


    @Override
    public void loadCommissionRule() {
        // The field is set only on success, so a failed load leaves it null and the next call
        // retries; two calls made before the first response each start a request.
        if (commissionRule == null) {
            view.showLoading();
            commissionRepository.getCommissionRule(new ApiListener<CommissionRule>(view) {
                @Override
                public void onNext(CommissionRule rule) {
                    onRuleLoaded(rule);
                }

                public void onRuleLoaded(CommissionRule rule) {
                    // Qualified with the outer class because the assignment runs inside the
                    // anonymous listener.
                    LecodeActPresenter.this.commissionRule = rule;
                    view.showCommissionRule(rule);
                }

                @Override
                public String errorHint() {
                    return context.getString(R.string.receive_cr_fail);
                }
            });
        } else {
            view.showCommissionRule(commissionRule);
        }
    }
}
