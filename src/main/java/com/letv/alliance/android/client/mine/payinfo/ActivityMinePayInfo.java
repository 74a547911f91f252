/*
 * Shows an account's bank details read-only and opens an edit screen for them. onCreate binds the
 * views, builds a PayInfoPresenter over the shared repository and asks it for the account.
 * onAccountLoaded stores the account, requests the area names for its province, city and district
 * ids, and fills the text fields and the two ID-card images. onResume sets up the title bar and
 * listeners and reloads the prompt text from assets. A result code of 1000 from the edit screen
 * shows a toast and closes this page.
 */
package com.letv.alliance.android.client.mine.payinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.mine.data.AreaBean;
import com.letv.alliance.android.client.mine.payinfo.edit.ActivityMinePayInfoEdit;
import com.letv.alliance.android.client.utils.AssetsUtils;
import com.letv.lemall.lecube.R;

import java.util.List;

/**
 * 提现信息
 */

public class ActivityMinePayInfo extends BaseActivity implements View.OnClickListener, PayInfoContract.View {


    @BindView(R.id.btn_back)
    ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.mine_payinfo_username)
    TextView mMinePayinfoUsername;
    @BindView(R.id.mine_payinfo_bankname)
    TextView mBankName;
    @BindView(R.id.mine_payinfo_branchbankName)
    TextView mBranchBankName;
    @BindView(R.id.mine_payinfo_bank_cardid)
    TextView mBankCardId;
    @BindView(R.id.mine_payinfo_idcardnum)
    TextView mIdCarNum;
    @BindView(R.id.mine_payinfo_idcard_front)
    ImageView mIdcardFront;
    @BindView(R.id.mine_payinfo_idcard_back)
    ImageView mIdcardBack;

    @BindView(R.id.mine_payinfo_province)
    TextView mProvinceTV;

    @BindView(R.id.mine_campus_compot)
    TextView mPrompt;

    /**
     * Null until onAccountLoaded runs; onClick checks it before opening the edit screen and passes
     * it there as the payinfo extra.
     */
    UnionAccount account;

    private PayInfoPresenter presenter;


    @Override
    protected String getPageId() {
        return "A8-3";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_pay_info);
        // Views must be bound before the presenter is created, because the result of loadAccount
        // is written straight into them.
        ButterKnife.bind(this);
        presenter = new PayInfoPresenter(this, this, UnionRepository.getInstance(UnionApp.getInstance().getCookieJar()));
        presenter.loadAccount();
    }


    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.bank_info));
        mTitleInfo.setText(getString(R.string.edit));
        loadPrompt();
        mTitleBack.setOnClickListener(this);
        mTitleInfo.setOnClickListener(this);
    }

    public void fillAccount(UnionAccount account) {
        mMinePayinfoUsername.setText(account.getBankAccountHolder());//账户
        mBankName.setText(account.getBank());
        mBranchBankName.setText(account.getBranchBank());
        mBankCardId.setText(account.getBankAccount());
        mIdCarNum.setText(account.getIdCardNumber());

        // Each image URL is a fixed host prefix plus the stored image name; the same default
        // drawable shows while loading and when the load fails.
        Glide.with(this)
                .load("https://img3.cdn.example/" + account.getIdCardImg())
                .dontAnimate()
                .placeholder(R.drawable.uploadpic_default)
                .error(R.drawable.uploadpic_default)
                .into(mIdcardFront);

        Glide.with(this)
                .load("https://img3.cdn.example/" + account.getIdCardImgSecond())
                .dontAnimate()
                .placeholder(R.drawable.uploadpic_default)
                .error(R.drawable.uploadpic_default)
                .into(mIdcardBack);
    }

    @Override
    public void onClick(View view) {
        if (view == mTitleBack) {
            finish();
        } else if (view == mTitleInfo) {
            Intent payInfoEdit = new Intent(this, ActivityMinePayInfoEdit.class);
            // The edit screen opens only once an account has loaded, while the tracking call below
            // runs either way.
            if (account != null) {
                payInfoEdit.putExtra("payinfo", account);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(payInfoEdit, 100);
            }
            trackPage("A8-3-1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {  //修改成功后，提示并关闭页面
            Toast.makeText(this, getString(R.string.payinfo_success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadPrompt() {
        String prompt = AssetsUtils.readAssetLines(this, "payinfoprompt");
        mPrompt.setText(prompt);
    }

    @Override
    public void showProvinces(List<AreaBean> provinces) {
        // Area names are joined with no separator, so names A and B give AB; an empty list leaves
        // the text empty.
        String add = "";
        for (AreaBean bean : provinces) {
            add += bean.AREA_NAME;
        }
        mProvinceTV.setText(add);
    }

    @Override
    public void onAccountLoaded(UnionAccount user) {
        account = user;
        if (user != null) {
            // The area key joins the three ids with underscores, e.g. ids 3, 45 and 678 give
            // 3_45_678; a null user skips both the area request and the filling of the views.
            presenter.loadArea(user.getBankProvinceId() + "_" + user.getBankCityId() + "_" + user.getBankDistrictId());
            fillAccount(user);
        }

    }

    @Override
    public void onError(Throwable e) {

    }


    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }
}
