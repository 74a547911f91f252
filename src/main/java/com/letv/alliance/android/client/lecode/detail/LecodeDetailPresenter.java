/*
 * Loads two separately paged lecode lists, receives lecodes and fetches the commission rule
 * through the union and commission repositories, then reports each result to the view. Each
 * request calls showLoading and hands an ApiListener callback to a repository. The callback
 * updates presenter state and then calls the view. refreshLecodes and the asynchronous callbacks
 * share the page counters, and the commission rule is cached after its first successful fetch.
 */
package com.letv.alliance.android.client.lecode.detail;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.CommissionRepository;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.lecode.data.Lecode;
import com.letv.alliance.android.client.lecode.data.LecodeList;
import com.letv.alliance.android.client.lecode.data.LecodeReceive;
import com.letv.lemall.lecube.R;

import java.util.List;

public class LecodeDetailPresenter extends LecodeDetailContract.Presenter {

    static final int FIRST_PAGE = 1;
    /**
     * Last page shown for type 0 and for the other types. A value of 0 means nothing is loaded
     * yet, and a counter advances only inside the response handler, not when a request is sent.
     */
    int mainPageIndex, subPageIndex;
    CommissionRepository commissionRepository;
    UnionRepository unionRepository;

    Context        context;
    CommissionRule commissionRule;

    LecodeDetailContract.View view;

    LecodeDetailPresenter(Context context, LecodeDetailContract.View view) {
        this.context = context;
        this.view = view;

        unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        commissionRepository = CommissionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void refreshLecodes(String code, int type) {
        // Resetting the counter to 0 makes the next request ask for page 1, whose response
        // replaces the list instead of appending to it. Types other than 0 and 1 keep their
        // counter.
        if (type == 0)
            mainPageIndex = 0;
        else if (type == 1)
            subPageIndex = 0;
        loadLecodes(code, type);
    }

    @Override
    public void loadLecodes(final String code, final int type) {
        // Requests the page after the last one shown, 30 items per page; every non-zero type uses
        // subPageIndex.
        final int page = type == 0 ? mainPageIndex + 1 : subPageIndex + 1;

        view.showLoading();
        unionRepository.getLecodeList(code, type, page, 30, new ApiListener<LecodeList>(view) {
            @Override
            public void onNext(LecodeList body) {
                handleLecodes(body);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.showError(type, t);
            }

            @Override
            public String errorHint() {
                return context.getString(R.string.get_lecode_fail);
            }

            public void handleLecodes(LecodeList lecodeList) {
                List<Lecode> lecodes = lecodeList.getData().getList();
                // A page-1 response always replaces the list and sets the counter to 1, even if
                // another page arrived in the meantime.
                if (page == FIRST_PAGE) {
                    view.showLecodes(type, lecodes);
                    if (type == 0)
                        mainPageIndex = page;
                    else
                        subPageIndex = page;
                } else if (page == (type == 0 ? mainPageIndex : subPageIndex) + FIRST_PAGE) {
                    view.appendLecodes(type, lecodes);

                    if (type == 0)
                        mainPageIndex = page;
                    else
                        subPageIndex = page;
                }
            }
        });
    }

    @Override
    public void receiveLecode(String upid, String code) {
        view.showLoading();
        unionRepository.receiveLecode(upid, code, new ApiListener<LecodeReceive>(view) {
            @Override
            public void onNext(LecodeReceive body) {
                handleReceive(body);
            }

            public void handleReceive(LecodeReceive lecodeReceive) {
                // A null list counts as zero received.
                int count = lecodeReceive.getLeCodeList() != null ? lecodeReceive.getLeCodeList().size() : 0;
                view.showReceivedCount(count);
            }

            @Override
            public String errorHint() {
                return context.getString(R.string.receive_fail);
            }
        });
    }

    @Override
    public void loadCommissionRule() {
        // The rule is fetched once and kept in commissionRule, and later calls show it without a
        // request. A failed fetch leaves the field null, so the next call tries again.
        if (commissionRule == null) {
            view.showLoading();
            commissionRepository.getCommissionRule(new ApiListener<CommissionRule>(view) {
                @Override
                public void onNext(CommissionRule body) {
                    handleRule(body);
                }

                public void handleRule(CommissionRule rule) {
                    commissionRule = rule;
                    view.showCommissionRule(rule);
                }

                @Override
                public String errorHint() {
                    return context.getString(R.string.get_commission_rate_fail);
                }
            });
        } else
            view.showCommissionRule(commissionRule);
    }
}
