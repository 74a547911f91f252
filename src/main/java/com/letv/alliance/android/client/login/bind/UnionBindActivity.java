/*
 * Screen where a user enters a phone number and a validation code to bind or register that phone.
 * start passes the isRegister flag through the intent, and onCreate reads it, builds the presenter
 * and binds the views before initView prefills the phone. Taps are checked locally and then handed
 * to the presenter. The presenter calls back through the View methods below to show toasts, toggle
 * progress or open the main screen.
 */
package com.letv.alliance.android.client.login.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.main.MainActivity;
import com.letv.alliance.android.client.utils.RegexUtils;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.widget.ValidateCodeButton;
import com.letv.lemall.lecube.R;

public class UnionBindActivity extends BaseActivity implements UnionBindContract.View {

    /**
     * Intent extra key shared by start and onCreate; a missing extra reads as false.
     */
    private static final String EXTRA_BIND_REGISTER = "bind_register";
    @BindView(R.id.btn_union_bind_get_validate)
    ValidateCodeButton mBtnValidate;
    @BindView(R.id.et_union_bind_phone)
    EditText mEtPhone;
    @BindView(R.id.et_union_bind_validate_code)
    EditText mEtValidateCode;
    @BindView(R.id.btn_union_bind_confirm)
    Button mBtnConfirm;
    UnionBindContract.Presenter presenter;
    /**
     * Read in onViewClick to choose between bindPhone and registerPhone.
     */
    boolean isRegister = false;

    public static void start(Context context, boolean isRegister) {
        Intent intent = new Intent(context, UnionBindActivity.class);
        intent.putExtra(EXTRA_BIND_REGISTER, isRegister);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_bind);
        presenter = new UnionBindPresenter(this);
        isRegister = getIntent().getBooleanExtra(EXTRA_BIND_REGISTER, false);
        // ButterKnife.bind fills the @BindView fields, and initView must run after it because it
        // writes to mEtPhone and registers listeners on both buttons.
        ButterKnife.bind(this);
        initView();
    }

    @Override protected String getPageId() {
        return "A4";
    }

    private void initView() {
        // The phone is prefilled only when both the app instance and its user bean exist;
        // otherwise the field stays empty.
        if (UnionApp.getInstance() != null && UnionApp.getInstance().getUserBean() != null) {
            //自动填上手机号
            String phoneNumber = UnionApp.getInstance().getUserBean().getMobile();
            mEtPhone.setText(phoneNumber);
        }

        setClickListeners(mBtnConfirm, mBtnValidate);
    }

    @Override protected void onViewClick(View v) {
        if (v == mBtnConfirm) {
            trackPage("A4-2");
            String validateCode = mEtValidateCode.getText().toString();
            String phone = mEtPhone.getText().toString();
            // The phone is checked before the code, so an invalid phone with an empty code shows
            // only the phone toast. Nothing reaches the presenter unless both checks pass.
            if (!RegexUtils.isValidPhone(phone)) {
                Toast.makeText(this, R.string.input_correct_phone, Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(validateCode)) {
                Toast.makeText(this, R.string.please_input_validate_code, Toast.LENGTH_SHORT).show();
            }
            else {
                // With isRegister true the request goes to bindPhone, and with false to
                // registerPhone; the presenter receives the code first, then the phone.
                if (isRegister) {
                    presenter.bindPhone(validateCode, phone);
                }
                else {
                    presenter.registerPhone(validateCode, phone);
                }
            }
        }
        else if (v == mBtnValidate) {
            String phone = mEtPhone.getText().toString();
            if (!RegexUtils.isValidPhone(phone)) {
                Toast.makeText(this, R.string.input_correct_phone, Toast.LENGTH_SHORT).show();
            }
            else {
                // The countdown starts as soon as the request is sent, before any reply, and the
                // error callbacks in this class do not stop it.
                trackPage("A4-1");
                mBtnValidate.startCountDown();
                presenter.requestValidateCode(phone);
            }
        }
    }

    /**
     * The screen closes itself once MainActivity has been started.
     */
    @Override public void navigateToMain() {
        MainActivity.start(this);
        finish();
    }

    @Override public void showValidateCodeSent() {
        Toast.makeText(this, R.string.get_validate_code_success, Toast.LENGTH_SHORT).show();
    }

    @Override public void showValidateError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showBindSuccess() {
        Toast.makeText(this, R.string.bind_phone_success, Toast.LENGTH_SHORT).show();
    }

    @Override public void showBindError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showRegisterSuccess() {
        Toast.makeText(this, R.string.register_success, Toast.LENGTH_SHORT).show();
    }

    @Override public void showLoading() {
        showProgress();
    }

    @Override public void hideLoading() {
        hideProgress();
    }

    /**
     * Shows the throwable's own message in a short toast.
     */
    @Override public void onError(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaving with back also logs the user out, after the default back handling has run.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        UnionUtils.logout((Context) this);
    }
}
