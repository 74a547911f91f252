/*
 * Shows the user's own page: a title bar, the login id, an avatar and a set of rows that open
 * other pages. A MinePresenter is created in onCreate and asked for the union account on every
 * resume, and the last non-null account it returns is kept. The campus and payment rows read that
 * account to choose between an info page and an edit page. The question and skills rows ask the
 * presenter for web content by id, and showWebContent opens the result in a web page. The loading
 * and error callbacks do nothing.
 */
package com.letv.alliance.android.client.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseFragment;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.message.data.WebContent;
import com.letv.alliance.android.client.mine.act.MineActActivity;
import com.letv.alliance.android.client.mine.campusapply.ActivityCampusInfo;
import com.letv.alliance.android.client.mine.campusapply.edit.ActivityCampusAplayEdit;
import com.letv.alliance.android.client.mine.payinfo.ActivityMinePayInfo;
import com.letv.alliance.android.client.mine.payinfo.edit.ActivityMinePayInfoEdit;
import com.letv.alliance.android.client.mine.settings.ActivitySettings;
import com.letv.alliance.android.client.mine.updatephonenumber.ActivityMineUnbindPhone;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.lemall.lecube.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment extends BaseFragment implements MineContract.View {

    /**
     * These fields are set by MineFragment$$ViewBinder and nulled by its unbinder, so they are
     * usable only between those two calls.
     */
    @BindView(R.id.mine_phone_rl) RelativeLayout mMinePhone_rl;
    @BindView(R.id.mine_aplay_rl) RelativeLayout mMineAplay_rl;
    @BindView(R.id.mine_pay_rl) RelativeLayout mMinePay_rl;
    @BindView(R.id.mine_coupon_rl) RelativeLayout mMineCoupon_rl;
    @BindView(R.id.mine_lecode_rl) RelativeLayout mMineLecode_rl;
    @BindView(R.id.mine_question_rl) RelativeLayout mMineQuestion_rl;
    @BindView(R.id.mine_skills_rl) RelativeLayout mMineSkills_rl;
    @BindView(R.id.btn_back) ImageButton  mBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mSetting;
    @BindView(R.id.mine_img) RoundedImageView mRoundedImageView;
    @BindView(R.id.mine_info_tv)
    TextView mID;
    private MinePresenter presenter;
    /**
     * Extra key under which the account is passed to the campus edit page.
     */
    private final String accountKey = "unionacount";
    /**
     * Latest account from the presenter; it stays null until the first load delivers one, and
     * until then taps on the campus and payment rows do nothing.
     */
    private UnionAccount unionAccount;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected String getPageId() {
        return "A7";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so onResume can always call it; the presenter keeps this
        // fragment as its view.
        presenter = new MinePresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back button gets no listener and is hidden just below.
        setClickListeners(mMinePhone_rl, mMineAplay_rl, mMinePay_rl, mMineCoupon_rl, mMineLecode_rl, mMineQuestion_rl, mMineSkills_rl,mSetting);

        mTitle.setText(getString(R.string.mine));
        mSetting.setText(getString(R.string.set));
        mBack.setVisibility(View.GONE);
        // Reads the id and the user info from the app-wide login; if getLogin returns null, this
        // line throws.
        Login login = UnionApp.getInstance().getLogin();
        String id = login.getCookieUserId();
        mID.setText("ID:"+id);
        String icon=UnionApp.getInstance().getLogin().getCookieUserInfo();
        // The stored user info is passed through extractSegment and the result is loaded as the
        // avatar; dontAnimate turns off Glide's transition.
        String iconLemall= UnionUtils.extractSegment(icon);
        Glide.with(this).load(iconLemall)
                .dontAnimate()
                .into(mRoundedImageView);

    }



    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Views are compared by identity with the bound fields, so only these exact views match;
        // any other view falls through with no action.
        if (view == mMinePhone_rl) {
            Intent intent = new Intent(getContext(), ActivityMineUnbindPhone.class);
            ActivityMineUnbindPhone.start(getContext(), intent);

        } else if (view == mMineAplay_rl) {
            openCampusPage();
        } else if (view == mMinePay_rl) {
             openPayInfoPage();
        } else if (view == mMineCoupon_rl) {
            // The boolean picks the mode MineActActivity opens in: true for the coupon row, false
            // for the lecode row.
            MineActActivity.start(getActivity(), true);
        } else if (view == mMineLecode_rl) {
            MineActActivity.start(getActivity(), false);
        } else if (view == mMineQuestion_rl) {
            // Only requests content 394; the page opens later, in showWebContent, when the result
            // arrives, while the tracking call below runs at once.
            presenter.loadWebContent("394");
            trackPage("A8-13-1");

        } else if (view == mMineSkills_rl) {
            presenter.loadWebContent("396");
            trackPage("A8-14-1");

        }
        else if (view == mSetting) {
            Intent intent = new Intent(getActivity(), ActivitySettings.class);
            ActivitySettings.startIntent(getActivity(), intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so account changes made on the edit pages are picked up when
        // the user comes back.
        presenter.loadUnionAccount();
    }

    /**
     * No loading indicator and no error display; a failed load leaves unionAccount as it was.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }
    private void openCampusPage() {
        if (unionAccount == null) return;

        // The info page needs all three of school name, user name and email to be non-empty; if
        // any is null or empty, the edit page opens with the account under accountKey.
        if (!TextUtils.isEmpty(unionAccount.getSchoolName()) && !TextUtils.isEmpty(unionAccount.getUserName()) && !TextUtils.isEmpty(unionAccount.getEmail())) {
            Intent intent = new Intent(getContext(), ActivityCampusInfo.class);
            ActivityCampusInfo.start(getActivity(), intent);
        } else {
            Intent intent = new Intent(getContext(), ActivityCampusAplayEdit.class);
            intent.putExtra(accountKey, unionAccount);
            ActivityCampusAplayEdit.start(getActivity(), intent);
        }
    }
    private void openPayInfoPage() {
        if (unionAccount == null) return;
        // The info page needs both the bank holder and the bank account to be non-empty; otherwise
        // the edit page gets the account under the "payinfo" key.
        if (!TextUtils.isEmpty(unionAccount.getBankAccountHolder()) && !TextUtils.isEmpty(unionAccount.getBankAccount())) {
            Intent intent = new Intent(getContext(), ActivityMinePayInfo.class);
            ActivityMinePayInfo.start(getActivity(), intent);
        } else {
            Intent intent = new Intent(getContext(), ActivityMinePayInfoEdit.class);
            intent.putExtra("payinfo", unionAccount);
            ActivityMinePayInfoEdit.launch(getActivity(), intent);
        }
    }

    @Override
    public void showWebContent(WebContent item) {
        // item must be non-null here; its content and title are passed on unchanged.
        WebActivity.startContentPage(getActivity(), item.content, item.title);

    }

    @Override
    public void showUnionAccount(UnionAccount unionAccount) {
        // A null result is ignored, so the previous account is kept.
        if(unionAccount!=null){
            this.unionAccount=unionAccount;
        }
    }
}
