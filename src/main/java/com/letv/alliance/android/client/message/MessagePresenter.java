/*
 * Loads notices one page at a time from MHomeRepository and passes them to the view. currentPage
 * records the last page that was applied. Each request captures the page number it asked for. The
 * response is applied only if it is the first page or the page directly after currentPage.
 */
package com.letv.alliance.android.client.message;

import com.letv.alliance.android.client.data.MHomeRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.message.data.NoticeList;

import java.util.ArrayList;

public class MessagePresenter extends MessageContract.Presenter {

    static final int FIRST_PAGE = 1;
    MessageContract.View view;
    MHomeRepository repository;

    /**
     * Starts at 0, so a first loadNextPage without refresh also asks for page 1.
     */
    int currentPage;

    MessagePresenter(MessageContract.View view) {
        this.view = view;
        repository = MHomeRepository.getInstance();
    }

    @Override
    public void refresh() {
        // Resetting to 0 makes the next request ask for page 1, which handleNoticeList treats as a
        // replacement.
        currentPage = 0;
        loadNextPage();
    }

    @Override
    public void loadNextPage() {
        final int page = currentPage + 1;

        // currentPage advances only when a response is applied, so after a request that returns no
        // data the next call asks for the same page again.
        view.showLoading();
        repository.getNoticeList(new ApiListener<NoticeList>(view) {
            @Override
            public void onNext(NoticeList noticeList) {
                handleNoticeList(noticeList);
            }

            public void handleNoticeList(NoticeList noticeList) {
                ArrayList<NoticeList.NoticeItem> noticeListData = noticeList.getNoticeList();
                // Example: after refresh applies page 1, currentPage is 1; loadNextPage asks for
                // 2, and on arrival 2 == 1 + 1, so it is appended and currentPage becomes 2. A
                // page-2 response that arrives after a refresh has reset currentPage to 0, and
                // before page 1 comes back, matches neither check and is ignored.
                if (page == FIRST_PAGE) {
                    view.showNoticeList(noticeListData);
                    currentPage = page;
                } else if (page == (currentPage + 1)) {
                    view.appendNoticeList(noticeListData);
                    currentPage = page;
                }
            }
        }, page);

    }
}
