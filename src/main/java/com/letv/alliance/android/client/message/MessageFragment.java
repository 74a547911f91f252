/*
 * Hosts a two-page pager: the first page lists stored messages and adds pushed ones as they
 * arrive, and the second lists notices fetched page by page through MessagePresenter. onCreate
 * builds the presenter and registers with EventBus, and onDestroy unregisters, so push events are
 * received for the fragment's whole lifetime, not only while its view exists. The inner pager
 * adapter builds each page view once, keeps it, and starts that page's first load when building
 * it. The presenter reports back through showNoticeList, appendNoticeList and the loading hooks,
 * which forward to that adapter.
 */
package com.letv.alliance.android.client.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.letv.alliance.android.client.base.BaseFragment;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.db.DbAdapter;
import com.letv.alliance.android.client.event.PushEvent;
import com.letv.alliance.android.client.message.data.Message;
import com.letv.alliance.android.client.message.data.NoticeList;
import com.letv.alliance.android.client.widget.PagerSlidingTabStrip;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment implements MessageContract.View {

    @BindView(R.id.tab_message)
    PagerSlidingTabStrip mPagerTab;
    @BindView(R.id.pager_message)
    ViewPager mViewPager;

    /**
     * Survives view recreation because onViewCreated only creates it when null, so the cached page
     * views and lists it holds are reused.
     */
    MessagePagerAdapter pagerAdapter;

    MessageContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Nullable
    @Override
    protected String getPageId() {
        return "A8-11";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists and kept for the fragment's lifetime; the notice page
        // calls it once that page is built.
        presenter = new MessagePresenter(this);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reusing the adapter keeps both pages and their loaded data when the view is rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new MessagePagerAdapter();
        }
        mViewPager.setAdapter(pagerAdapter);
        mPagerTab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the message page and every other position is the notice page; each
                // selection reports the matching id through trackPage.
                if (position == 0) {
                    trackPage("A7-1");
                } else {
                    trackPage("A7-2");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops holding this fragment once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        // noticeList stays null until the notice page is first built, so it is checked before the
        // refreshing state is read.
        hideProgress();
        // end a pending pull-to-refresh on the notice page
        if (pagerAdapter.noticeList != null && pagerAdapter.noticeList.isRefreshing()) {
            pagerAdapter.noticeList.onRefreshComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A toast is shown only for an ApiException that has message text; every other error ends
        // here with nothing shown.
        if (e instanceof ApiException) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showNoticeList(List<NoticeList.NoticeItem> notices) {
        // pagerAdapter is null until onViewCreated has run; notices that arrive before then are
        // dropped.
        if (pagerAdapter != null) {
            pagerAdapter.showNotices(notices);
        }
    }

    @Override
    public void appendNoticeList(List<NoticeList.NoticeItem> notices) {
        if (pagerAdapter != null) {
            pagerAdapter.appendNotices(notices);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushArrived(PushEvent pushEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so the adapter can change the list
        // views directly.
        Message message = pushEvent.getMessage();
        pagerAdapter.addMessage(message);
    }

    /**
     * Serves exactly two pages and stores each page's view, list and empty view in fields. Because
     * of this, instantiateItem returns the same view each time for a position. It also holds the
     * loaded messages and notices.
     */
    class MessagePagerAdapter extends PagerAdapter {

        RecyclerView messageList;
        View messagePageView;
        View messageEmptyView;

        PullToRefreshRecyclerView noticeList;
        View noticePageView;
        View noticeEmptyView;

        List<Message> messages;
        List<NoticeList.NoticeItem> notices;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = null;
            // Position 0 builds or reuses the message page; any other position builds or reuses
            // the notice page.
            if (position == 0) {
                // messages page
                pageView = createMessagePage(container);
            } else {
                // notices page
                pageView = createNoticePage(container);
            }

            // The cached page view may still be attached to a pager from an earlier view of this
            // fragment, so it is detached before it is added again.
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            // The page view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(pageView);
            return pageView;
        }

        /**
         * Builds the message page on the first call only; later calls return the cached view
         * unchanged. The list starts with an adapter over a null list, which counts as zero rows,
         * and the empty view stays visible until loadMessages finishes.
         */
        public View createMessagePage(ViewGroup parent) {
            if (messagePageView == null) {
                messagePageView = LayoutInflater.from(getActivity()).inflate(R.layout.page_message, parent, false);
                messageList = (RecyclerView) messagePageView.findViewById(R.id.rv_message);
                messageEmptyView = messagePageView.findViewById(android.R.id.empty);

                messageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                addDivider(messageList);
                messageList.setAdapter(new MessageAdapter(null));
                messageEmptyView.setVisibility(View.VISIBLE);

                // Messages load when this page is first instantiated, not when the fragment is
                // created.
                loadMessages();
            }
            return messagePageView;
        }

        /**
         * On the first call, builds the notice page, connects pull-down to presenter.refresh and
         * pull-up to loadNextPage, and requests the first page. The result arrives later through
         * showNoticeList. Later calls return the cached view.
         */
        public View createNoticePage(ViewGroup parent) {
            if (noticePageView == null) {
                noticePageView = LayoutInflater.from(getActivity()).inflate(R.layout.page_notice, parent, false);
                noticeList = (PullToRefreshRecyclerView) noticePageView.findViewById(R.id.rv_notice);
                noticeEmptyView = noticePageView.findViewById(android.R.id.empty);

                // BOTH enables pull-down, which calls onPullDownToRefresh, and pull-up, which calls
                // onPullUpToRefresh.
                noticeList.setMode(PullToRefreshBase.Mode.BOTH);
                // Layout manager, divider and adapter go on the inner RecyclerView returned by
                // getRefreshableView, not on the pull-to-refresh wrapper.
                noticeList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                addDivider(noticeList.getRefreshableView());
                noticeList.getRefreshableView().setAdapter(new NoticeAdapter(getActivity(), null));
                noticeEmptyView.setVisibility(View.VISIBLE);

                noticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        presenter.refresh();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        presenter.loadNextPage();
                    }
                });

                presenter.refresh();
            }
            return noticePageView;
        }

        /**
         * Both lists use the same divider height and color, and showLastDivider draws a divider
         * below the final row too.
         */
        private void addDivider(RecyclerView list) {
            list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .sizeResId(R.dimen.height_rv_divider_message)
                    .colorResId(R.color.gray_f0f0f0)
                    .showLastDivider()
                    .build());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cached fields still hold it, so the next instantiateItem
            // for this position attaches the same view again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two branches in instantiateItem and getPageTitle.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getActivity().getString(R.string.my_message);
            } else {
                return getActivity().getString(R.string.notice);
            }
        }

        /**
         * Does nothing until the message page has been built, because messageList is null before
         * then. With a list already loaded, the message is appended and only the new last row is
         * announced. For example, with three messages, the new one goes to index 3 and
         * notifyItemInserted(3) is sent. Without a list, a new one-item list and adapter replace
         * the ones set at build time.
         */
        private void addMessage(Message message) {
            if (messageList != null) {
                if (messages != null) {
                    messages.add(message);
                    messageList.getAdapter().notifyItemInserted(messages.size() - 1);
                } else {
                    if (messages == null) {
                        messages = new ArrayList<>();
                        messages.add(message);
                        messageList.setAdapter(new MessageAdapter(messages));
                    }
                }

                // After either branch, the list or the empty view is shown according to the
                // adapter's row count.
                if (messageList.getAdapter() == null || messageList.getAdapter().getItemCount() <= 0) {
                    messageList.setVisibility(View.GONE);
                    messageEmptyView.setVisibility(View.VISIBLE);
                } else {
                    messageList.setVisibility(View.VISIBLE);
                    messageEmptyView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Queries stored messages off the main thread with an AsyncTask. onPostExecute runs on the
         * main thread, so it can store the result and set a new adapter directly.
         */
        private void loadMessages() {
            new AsyncTask<Void, Void, List<Message>>() {
                @Override
                protected List<Message> doInBackground(Void... params) {
                    return DbAdapter.getInstance(getActivity()).queryMessages();
                }

                @Override
                protected void onPostExecute(List<Message> messages) {
                    super.onPostExecute(messages);
                    // The queried list becomes the one that addMessage appends to from then on.
                    MessagePagerAdapter.this.messages = messages;
                    messageList.setAdapter(new MessageAdapter(messages));
                    messageEmptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }.execute();
        }

        /**
         * Handles the first page: sets a new adapter over the given list, shows the empty view for
         * a null or empty list, and ends the list's refreshing state.
         */
        public void showNotices(List<NoticeList.NoticeItem> notices) {
            this.notices = notices;
            if (notices == null || notices.size() == 0) {
                noticeEmptyView.setVisibility(View.VISIBLE);
            } else {
                noticeEmptyView.setVisibility(View.GONE);
            }

            NoticeAdapter adapter = new NoticeAdapter(getActivity(), notices);
            noticeList.getRefreshableView().setAdapter(adapter);
            noticeList.onRefreshComplete();
        }

        /**
         * Adds a later page to the current adapter's own list and announces only the inserted
         * range. For example, with 20 notices shown and 10 arriving, startPos is 20 and rows 20 to
         * 29 are announced. A null or empty page changes no rows but still hides the empty view
         * and ends the refreshing state.
         */
        public void appendNotices(List<NoticeList.NoticeItem> notices) {
            noticeEmptyView.setVisibility(View.GONE);
            if (noticeList.getRefreshableView().getAdapter() != null
                    && notices != null && notices.size() > 0) {
                NoticeAdapter noticeAdapter = (NoticeAdapter) noticeList.getRefreshableView().getAdapter();
                // Read before addAll, so startPos points at the first new row.
                int startPos = noticeAdapter.getNotices().size();
                noticeAdapter.getNotices().addAll(notices);
                noticeAdapter.notifyItemRangeInserted(startPos, notices.size());
            }
            noticeList.onRefreshComplete();
        }
    }
}
