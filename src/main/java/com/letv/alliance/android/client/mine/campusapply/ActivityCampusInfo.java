/*
 * Shows the current account's campus application as read-only text and lets the user open the edit
 * screen. onCreate binds the views and asks CampusInfoPresenter for the account. The presenter
 * answers through showAccount, which fills the fields, sets the review status, loads the student
 * ID image and requests the area names; those come back through showAreas. The title bar is set up
 * in onResume. The edit button passes the held account to ActivityCampusAplayEdit, and a RESULT_OK
 * from that screen closes this one.
 */
package com.letv.alliance.android.client.mine.campusapply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.campusapply.edit.ActivityCampusAplayEdit;
import com.letv.alliance.android.client.mine.data.AreaBean;
import com.letv.lemall.lecube.R;

import java.util.List;

public class ActivityCampusInfo extends BaseActivity implements View.OnClickListener, CampusInfoContract.View {
    /**
     * Extra key under which the account is handed to the edit screen; the edit screen has to read
     * the same key.
     */
    private final String accountKey = "unionacount";

    @BindView(R.id.btn_back)
    ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.mine_province_select)
    TextView mProvince;
    @BindView(R.id.mine_campus_name)
    TextView mCampusName;
    @BindView(R.id.mine_campus_date)
    TextView mCampusDate;
    @BindView(R.id.mine_campus_personname)
    TextView mName;
    @BindView(R.id.mine_campus_phone)
    TextView mPhone;
    @BindView(R.id.mine_campus_email)
    TextView mEmail;
    @BindView(R.id.mine_campus_recommond)
    TextView mRecommondPerson;
    @BindView(R.id.mine_campus_img)
    ImageView mSutudentID;
    @BindView(R.id.mine_campus_qq)
    TextView mQQ;
    @BindView(R.id.campus_aplay_status)
    TextView mStatus;
    private final int reviewGoing = 1;//审核中
    private final int reviewReady = 2;//审核通过
    private final int reviewFailed = 3;//审核失败
    private CampusInfoPresenter presenter;
    /**
     * Last account delivered by showAccount; it stays null until then, so tapping edit earlier
     * puts null in the extra.
     */
    private UnionAccount account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind below needs every bound id to exist in this layout.
        setContentView(R.layout.activity_campus_aplay_edit);

        // Must come after setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        // Obtained with the application's cookie jar, the same one the presenter uses for its area
        // repository.
        UnionRepository repository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        presenter = new CampusInfoPresenter(this, this, repository);
        // The result comes back through showAccount via the presenter's listener, so the fields
        // stay empty until then.
        presenter.loadAccount();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume after onCreate, so the title text and both click listeners are in
        // place before the user can tap.
        mTitle.setText(getString(R.string.campus_applay));
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleInfo.setText(R.string.edit);

        mTitleInfo.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
    }

    @Override
    protected String getPageId() {
        return "A8-2";
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; listeners are set only on these two.
        if (v == mTitleInfo) {
            Intent intent = new Intent(this, ActivityCampusAplayEdit.class);
            intent.putExtra(accountKey, account);
            // Request code 1 is not checked when the result returns; any RESULT_OK closes this
            // screen.
            startActivityForResult(intent, 1);
        } else if (v == mTitleBack) {
            finish();
        }
    }

    /**
     * The caller builds the whole Intent, including its target class; this method only starts it.
     */
    public static void start(Context context, Intent extra) {
        context.startActivity(extra);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showAccount(UnionAccount account) {
        this.account = account;
        // The field is assigned before this check, so a null account also clears the held one and
        // leaves the views unchanged.
        if (account == null) return;
        // The area key joins the three ids with underscores, for example province 11, city 1101
        // and district 110101 give "11_1101_110101"; the names arrive later through showAreas.
        presenter.loadAreaDetail(account.getProvinceId() + "_" + account.getCityId() + "_" + account.getDistrictId());

        mCampusName.setText(account.getSchoolName());
        mCampusDate.setText(account.getEnterSchoolYear());
        mName.setText(account.getUserName());
        mPhone.setText(account.getMobile());
        mEmail.setText(account.getEmail());
        mQQ.setText(account.getQq());

        // A status outside 1 to 3 leaves the status text as the layout sets it.
        if (account.getReviewStatus() == reviewReady) {
            mStatus.setText(getString(R.string.campus_ready));
        } else if (account.getReviewStatus() == reviewGoing) {
            mStatus.setText(getString(R.string.campus_going));
        } else if (account.getReviewStatus() == reviewFailed) {
            mStatus.setText(getString(R.string.campus_faile));
        }
        // Status 2 only hides the edit button; statuses 1 and 3 make the status label visible, so
        // with status 2 the label keeps its layout visibility.
        if (account.getReviewStatus() == reviewReady) {//预审通过后禁止编辑
            mTitleInfo.setVisibility(View.GONE);
        } else if (account.getReviewStatus() == reviewGoing) {        //审核中
            mStatus.setVisibility(View.VISIBLE);
        } else if (account.getReviewStatus() == reviewFailed) {        //审核失败
            mStatus.setVisibility(View.VISIBLE);
        }
        mRecommondPerson.setText(account.getInviterUserId());
        // The image file name is appended to a fixed host; the default upload picture shows while
        // loading and on failure, and dontAnimate skips the transition into the view.
        Glide.with(this).load("http://img3.images.example/" + account.getStudentIdCardImg()).dontAnimate()
                .placeholder(R.drawable.uploadpic_default).error(R.drawable.uploadpic_default)
                .into(mSutudentID);
    }

    @Override
    public void showAreas(List<AreaBean> areas) {
        // Names are joined in list order with no separator, so ["Zhejiang", "Hangzhou"] shows
        // "ZhejiangHangzhou"; an empty list shows an empty string.
        String province = "";
        for (AreaBean area : areas) {
            province = province + area.AREA_NAME;
        }
        mProvince.setText(province);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit closes this screen; any other result code keeps it open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showLoading() {
        // The presenter calls this before the account request; the area request does not call it.
        showProgress();
    }
}
