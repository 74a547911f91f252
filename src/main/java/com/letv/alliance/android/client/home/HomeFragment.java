/*
 * Shows a home screen as one vertical list: an auto-turning image banner, a row of five entry
 * buttons, a rotating notice line, an activity header and one row per activity. The fragment
 * builds a HomePresenter in onCreate, then sets up the list and the cart badge once the view
 * exists. It then asks the presenter for notices, ads and activities, which come back through
 * showNoticeList, showAds and showActs. Each of these hands its list to HomeAdapter, which
 * notifies only the affected rows. The cart count is fetched again on every onResume.
 */
package com.letv.alliance.android.client.home;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseFragment;
import com.letv.alliance.android.client.coupon.CouponActActivity;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.Ad;
import com.letv.alliance.android.client.home.notice.NoticeActivity;
import com.letv.alliance.android.client.lecode.LecodeActActivity;
import com.letv.alliance.android.client.message.data.NoticeList;
import com.letv.alliance.android.client.share.ShareDialog;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.alliance.android.client.widget.BadgeView;
import com.letv.alliance.android.client.widget.CountDownActView;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.alliance.android.client.widget.TextBannerView;
import com.letv.lemall.lecube.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * HomeFragmentPermissionsDispatcher, used below, wraps loadContent in a storage permission check.
 * ShareDialog.QRCodeListener lets a share dialog hand a finished QR code string back to
 * onCodeGenerated.
 */
@RuntimePermissions
public class HomeFragment extends BaseFragment implements HomeContract.View, ShareDialog.QRCodeListener {
    @BindView(R.id.rv_home)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_home_shopping_cart)
    ImageView mIvShoppingCart;

    /**
     * Created in onViewCreated and attached to the cart icon; it shows the text passed to
     * showCartCount.
     */
    BadgeView badgeView;

    /**
     * Kept for the fragment's lifetime, not the view's. setupRecyclerView only creates it when
     * null, so its notice, ad and activity lists survive a rebuilt view, and loadContent skips
     * whatever is already loaded.
     */
    HomeAdapter adapter;

    HomeContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because onViewCreated, onResume and every show
        // method rely on it being present.
        presenter = new HomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(mIvShoppingCart);
        badgeView.setBadgeMargins(0, 5, 9, 0);

        // Both the icon and its badge are passed in, and onViewClick treats a click on either one
        // the same way.
        setClickListeners(mIvShoppingCart, badgeView);
        setupRecyclerView();
        // Loading goes through the dispatcher so the storage permission is checked first. Because
        // loadContent carries both the needs and denied annotations, content loads whether the
        // permission is granted or refused.
        HomeFragmentPermissionsDispatcher.loadContentWithCheck(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Gives a divider height only to activity rows; every other row gets 0.
                        // The visibility provider below also hides their dividers.
                        int type = mRecyclerView.getAdapter().getItemViewType(position);
                        switch (type) {
                            case HomeAdapter.TYPE_ACT_ITEM:
                                return getResources().getDimensionPixelSize(R.dimen.height_rv_divider_home);
                            default:
                                break;
                        }
                        return 0;
                    }
                })
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        int type = mRecyclerView.getAdapter().getItemViewType(position);
                        // True for the banner, entry, notice and header rows, so only activity
                        // rows draw a divider.
                        return type != HomeAdapter.TYPE_ACT_ITEM;
                    }
                })
                .colorResId(R.color.gray_f0f0f0).build());
        if (adapter == null) {
            adapter = new HomeAdapter();
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected String getPageId() {
        // Page id for this screen; every id passed to trackPage in this file starts with it.
        return "A5";
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void loadContent() {
        // Each check requests only a section whose list in the adapter is still null, so a later
        // call fetches nothing already shown. The adapter null test covers a call made before
        // setupRecyclerView has created it.
        if (adapter != null && adapter.getNotices() == null) {
            presenter.loadNoticeList();
        }
        if (adapter != null && adapter.getAds() == null) {
            presenter.loadAds();
        }
        if (adapter != null && adapter.getActs() == null) {
            presenter.loadHomeActs();
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == mIvShoppingCart || view == badgeView) {
            trackPage("A5-1");
            // The cart page URL is built from the logged-in user's cookie id, read at click time.
            WebActivity.startPage(getActivity(), Constants.URL.cartsUrl(UnionApp.getInstance().getLogin().getCookieUserId()), getActivity().getString(R.string.shopping_cart));
        }
    }

    @Override
    public void onCodeGenerated(String qrcode) {
        // Called once a ShareDialog opened in bindActItem has produced a QR code string, because
        // the fragment is set as that dialog's QR listener.
        new QRCodeDialog(getActivity(), this).showQRCode(qrcode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the badge count is fetched again each time
        // the screen comes back to the foreground.
        presenter.loadShoppingCart();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        // Only an ApiException with a non-empty message reaches the user as a toast. Any other
        // throwable, and an ApiException without a message, is dropped silently.
        if (!(e instanceof ApiException) || TextUtils.isEmpty(e.getMessage()))
            return;

        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCartCount(String count) {
        // Expects onViewCreated to have run, since badgeView is created there.
        badgeView.setText(count);
    }

    @Override
    public void showNoticeList(List<NoticeList.NoticeItem> notices) {
        // Each show method stores its list in the adapter, which refreshes just the row or rows
        // that section owns.
        adapter.setNotices(notices);
    }

    @Override
    public void showAds(List<Ad> ads) {
        adapter.setAds(ads);
    }

    @Override
    public void showActs(List<Act> acts) {
        adapter.setActs(acts);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission answer to the dispatcher, which then runs loadContent after both a
        // grant and a denial.
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated item view itself is the banner, so the root of item_home_banner_compat must
         * be a ConvenientBanner for the cast in the constructor to succeed.
         */
        ConvenientBanner<Ad> banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner) itemView;
        }
    }

    class BannerHolderView implements Holder<Ad> {
        /**
         * Holds the ImageView made in createView so UpdateUI can load into it. bindBanner's
         * creator returns a new BannerHolderView each time it is asked, so each holder owns its
         * own image.
         */
        ImageView image;

        @Override
        public View createView(Context context) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, final Ad data) {
            // The image URL is a fixed base followed by the ad's code. The same URL is passed on
            // to the page opened on click, and the placeholder shows until loading finishes.
            Glide.with(context).load("http://img.cdn.example/" + data.getAdCode())
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_home_ad)
                    .into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackPage("A5-2-1");
                    // Tags the ad link with a cps_id parameter made of a fixed prefix and the
                    // user's cookie id. For example, a user id of 42 gives u_ljgg_app_42.
                    String contentUrl =
                            UnionUtils.setQueryParam(data.getAdLink(), "cps_id", "u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
                    WebActivity.startHomeAdPage(getActivity(), contentUrl, data.getAdName(), "http://img.cdn.example/" + data.getAdCode());
                }
            });
        }
    }

    /**
     * The buttons are bound in the constructor through HomeFragment$EntryViewHolder$$ViewBinder;
     * their click handlers are attached in onBindViewHolder.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_item_home_lemall)
        View btnLeMall;

        @BindView(R.id.view_item_home_forum)
        View btnForum;

        @BindView(R.id.view_item_home_coupon)
        View btnCoupon;

        @BindView(R.id.view_item_home_lecode)
        View btnLecode;

        @BindView(R.id.view_item_home_checkin)
        View btnCheckin;

        public EntryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class TextBannerViewHolder extends RecyclerView.ViewHolder {
        TextBannerView textBanner;

        public TextBannerViewHolder(View itemView) {
            super(itemView);
            // Unlike the image banner, the notice banner is a child found by id, not the item
            // root.
            textBanner = (TextBannerView) itemView.findViewById(R.id.text_banner_home);
        }
    }

    /**
     * The header row has fixed content, and onBindViewHolder does nothing for it.
     */
    class ActHeaderViewHolder extends RecyclerView.ViewHolder {
        public ActHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The views are bound in the constructor through HomeFragment$ActItemViewHolder$$ViewBinder
     * and filled per activity in bindActItem.
     */
    class ActItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_act_title)
        TextView tvTitle;

        @BindView(R.id.tv_item_home_act_share)
        TextView tvShare;

        @BindView(R.id.tv_item_home_act_description)
        TextView tvDescription;

        @BindView(R.id.countdown_item_home_act)
        CountDownActView countDownView;

        @BindView(R.id.iv_item_home_act)
        ImageView iv;

        public ActItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each _COMPAT constant holds the same number as its plain counterpart, so either name
         * matches in the switches. The numbers also equal the positions of the fixed rows: banner
         * 0, entries 1, notices 2, header 3, first activity 4. setAds, setNotices and setActs rely
         * on this when they pass the constants as positions.
         */
        static final int TYPE_BANNER = 0;

        static final int TYPE_ENTRY = 1;

        static final int TYPE_TEXT_BANNER = 2;

        static final int TYPE_ACT_HEADER = 3;

        static final int TYPE_ACT_ITEM = 4;

        static final int TYPE_BANNER_COMPAT = 0;

        static final int TYPE_TEXT_BANNER_COMPAT = 2;

        static final int TYPE_ACT_HEADER_COMPAT = 3;

        static final int TYPE_ACT_ITEM_COMPAT = 4;

        /**
         * Each list stays null until its presenter result arrives. A null list tells loadContent
         * the section still needs loading and makes the bind code leave that row unfilled.
         */
        List<NoticeList.NoticeItem> notices;

        List<Ad> ads;

        List<Act> acts;

        public void setAds(List<Ad> ads) {
            this.ads = ads;
            // Position 0 is the banner row. Rebinding it lets bindBanner build its pages now that
            // ads exist.
            notifyItemChanged(TYPE_BANNER_COMPAT);
        }

        public void setNotices(List<NoticeList.NoticeItem> notices) {
            this.notices = notices;
            // Position 2 is the notice row. Rebinding it lets the text banner receive its adapter
            // now that notices exist.
            notifyItemChanged(TYPE_TEXT_BANNER_COMPAT);
        }

        public void setActs(List<Act> acts) {
            // Read before the assignment below, because the choice between inserting and changing
            // rows depends on the old value.
            boolean firstActs = this.acts == null;
            this.acts = acts;
            // Passes position 3 and a count of the header plus one row per act. For example, 5
            // acts give 6, covering positions 3 to 8. The first acts add these rows to the list.
            if (firstActs) {
                notifyItemRangeInserted(TYPE_ACT_HEADER_COMPAT, acts.size() + 1);
            } else {
                notifyItemRangeChanged(TYPE_ACT_HEADER_COMPAT, acts.size() + 1);
            }
        }

        public List<Ad> getAds() {
            return ads;
        }

        public List<NoticeList.NoticeItem> getNotices() {
            return notices;
        }

        public List<Act> getActs() {
            return acts;
        }

        @Override
        public int getItemCount() {
            // The three fixed rows are always present; the header and one row per activity appear
            // only once acts is set. For example, 5 acts give 9 rows, and no acts yet gives 3.
            return acts != null ? acts.size() + 4 : 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends on position alone, and every position from 4 on is an activity row.
            switch (position) {
                case 0:
                    return TYPE_BANNER_COMPAT;
                case 1:
                    return TYPE_ENTRY;
                case 2:
                    return TYPE_TEXT_BANNER_COMPAT;
                case 3:
                    return TYPE_ACT_HEADER_COMPAT;
                default:
                    return TYPE_ACT_ITEM_COMPAT;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // holder stays null for any viewType not listed in the switch.
            RecyclerView.ViewHolder holder = null;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view;
            switch (viewType) {
                case TYPE_BANNER_COMPAT:
                    view = layoutInflater.inflate(R.layout.item_home_banner_compat, parent, false);
                    holder = new BannerViewHolder(view);
                    break;
                case TYPE_ENTRY:
                    view = layoutInflater.inflate(R.layout.item_home_entry, parent, false);
                    holder = new EntryViewHolder(view);
                    break;
                case TYPE_TEXT_BANNER:
                    view = layoutInflater.inflate(R.layout.item_home_text_banner, parent, false);
                    holder = new TextBannerViewHolder(view);
                    break;
                case TYPE_ACT_HEADER:
                    view = layoutInflater.inflate(R.layout.item_home_act_header, parent, false);
                    holder = new ActHeaderViewHolder(view);
                    break;
                case TYPE_ACT_ITEM:
                    view = layoutInflater.inflate(R.layout.item_home_act, parent, false);
                    holder = new ActItemViewHolder(view);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the position rather than read from the holder. This
            // agrees with the holder because getItemViewType depends on position alone.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_BANNER:
                    bindBanner(holder, position);
                    break;
                case TYPE_ENTRY:
                    EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
                    // The listeners are set again on every bind. Each click logs its own tracking
                    // id before opening its page, and the user id is read at click time. The
                    // check-in page gets a top-right link to the category page.
                    entryViewHolder.btnCheckin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPage("A5-3-5");
                            WebActivity.startPageWithTopRight(getActivity(),
                                    Constants.URL.qiandaoUrl(UnionApp.getInstance().getLogin().getCookieUserId()),
                                    getActivity().getString(R.string.checkin),
                                    Constants.URL.categoryUrl(UnionApp.getInstance().getLogin().getCookieUserId()),
                                    getActivity().getString(R.string.use_ledou));
                        }
                    });
                    entryViewHolder.btnLeMall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPage("A5-3-1");
                            String url = Constants.URL.categoryUrl(UnionApp.getInstance().getLogin().getCookieUserId());
                            WebActivity.startSharePage(getActivity(),
                                    url,
                                    getActivity().getString(R.string.lemall_category));
                        }
                    });
                    entryViewHolder.btnForum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPage("A5-3-2");
                            String url = Constants.URL.forumUrl(UnionApp.getInstance().getLogin().getCookieUserId());
                            WebActivity.startPage(getActivity(),
                                    url,
                                    getActivity().getString(R.string.lemi_forum));
                        }
                    });
                    entryViewHolder.btnLecode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPage("A5-3-4");
                            LecodeActActivity.start(getActivity());
                        }
                    });
                    entryViewHolder.btnCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPage("A5-3-3");
                            CouponActActivity.start(getActivity());
                        }
                    });
                    break;
                case TYPE_TEXT_BANNER:
                    final TextBannerViewHolder textBannerViewHolder = (TextBannerViewHolder) holder;
                    // The adapter is set at most once, and only after notices exist; before that
                    // the row binds with no text. Its getText and getCount read the notices field
                    // on each call, so they follow the latest list set by setNotices.
                    if (textBannerViewHolder.textBanner.getAdapter() == null && notices != null) {
                        textBannerViewHolder.textBanner.setAdapter(new TextBannerView.TextBannerAdapter() {
                            @Override
                            public CharSequence getText(int position) {
                                return notices.get(position).getTitle();
                            }

                            @Override
                            public int getCount() {
                                return notices.size();
                            }
                        });
                    }
                    textBannerViewHolder.textBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPage("A5-4-1");
                            int pos = textBannerViewHolder.textBanner.getCurrentPosition();
                            // A negative current position is ignored; otherwise the notice at that
                            // position is opened by its id.
                            if (pos >= 0) {
                                String noticeId = notices.get(pos).getId();
                                NoticeActivity.launch(getActivity(), noticeId);
                            }
                        }
                    });
                    break;
                case TYPE_ACT_HEADER:
                    break;
                case TYPE_ACT_ITEM:
                    bindActItem(holder, position);
                    break;
                default:
                    break;
            }
        }

        private void bindBanner(RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // Uses the same set-once pattern as the notice row. Pages are built the first time the
            // banner binds with ads present, and later binds leave the running banner alone. It
            // then turns pages automatically every 2000 ms, with a centred indicator drawn from
            // two drawables.
            if (bannerViewHolder.banner.getViewPager().getAdapter() == null && ads != null) {
                bannerViewHolder.banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolderView();
                    }
                }, ads).setPageIndicator(
                        new int[] {R.drawable.circle_gray, R.drawable.circle_gray_d8}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                bannerViewHolder.banner.startTurning(2000);
            }
        }

        private void bindActItem(RecyclerView.ViewHolder holder, final int position) {
            ActItemViewHolder actItemViewHolder = (ActItemViewHolder) holder;
            // Four fixed rows come before the activities, so position 4 is acts[0] and position 8
            // is acts[4].
            final Act act = acts.get(position - 4);
            actItemViewHolder.tvDescription.setText(act.getDescription());
            actItemViewHolder.tvTitle.setText(act.getTitle());
            Glide.with(actItemViewHolder.iv.getContext())
                    .load(act.getPictureMobile())
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_act_item)
                    .into(actItemViewHolder.iv);
            // Passes UnionApp's server time as the reference moment, together with the activity's
            // start and end and the pattern that describes their format.
            actItemViewHolder.countDownView.startCountDown(act.getStartTime(),
                    act.getEndTime(),
                    UnionApp.getInstance().getServerTime(),
                    "yyyy-MM-dd HH:mm:ss");
            actItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking ids number activities by list position plus one, so the first
                    // activity, at position 4, logs A5-5-1_5.
                    trackPage(String.format("A5-5-1_%d", position + 1));
                    String contentUrl =
                            UnionUtils.setQueryParam(act.getUrlMobile(), "cps_id", "u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
                    WebActivity.startHomeAdPage(getActivity(), contentUrl, act.getTitle(), act.getPictureMobile());
                }
            });
            actItemViewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackPage(String.format("A5-5-2_%d", position + 1));
                    // The share content is the picture URL, and the shared link carries the same
                    // cps_id tag as the row's click handler. The fragment is set as QR listener,
                    // so a generated code ends up in onCodeGenerated. Only the QR code and
                    // copy-link share types are offered.
                    ShareDialog shareDialog = new ShareDialog(getActivity(), HomeFragment.this, ShareDialog.Id.HomeAct, new ShareDialog.ContentListener() {
                        @Override
                        public String getShareTitle() {
                            return act.getTitle();
                        }

                        @Override
                        public String getShareContent() {
                            return act.getPictureMobile();
                        }

                        @Override
                        public String getShareUrl() {
                            String contentUrl =
                                    UnionUtils.setQueryParam(act.getUrlMobile(), "cps_id", "u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
                            return contentUrl;
                        }
                    });
                    shareDialog.setQRCodeListener(HomeFragment.this);
                    shareDialog.showWithParams(act.getId(), act.getType(), ShareDialog.ShareType.QRCODE, ShareDialog.ShareType.COPY_LINK);
                }
            });
        }
    }

}
