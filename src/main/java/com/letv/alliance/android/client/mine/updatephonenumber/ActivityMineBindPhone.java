/*
 * Screen where the user types a new phone number, asks for a verification code for it and then
 * submits the code to bind the number. onCreate inflates the layout, binds the views and builds a
 * BindPhonePresenter over the shared BindPhoneRepository. onResume sets up the title bar, the
 * click listeners and the countdown timer, and loads the prompt text. Clicks check the input on
 * the device and pass it to the presenter, which answers through the four BindPhoneContract.View
 * callbacks. The back key is consumed and the title-bar back button is hidden, so a successful
 * bind is what closes the screen.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.mine.countdowntimer.BindPhoneCountDownTimer;
import com.letv.alliance.android.client.mine.updatephonenumber.data.BindPhoneRepository;
import com.letv.alliance.android.client.utils.AssetsUtils;
import com.letv.alliance.android.client.utils.RegexUtils;
import com.letv.lemall.lecube.R;

public class ActivityMineBindPhone extends BaseActivity implements View.OnClickListener, BindPhoneContract.View {
    private BindPhonePresenter presenter;
    @BindView(R.id.mine_phone_code)
    EditText mCode;
    @BindView(R.id.mine_phone_number)
    EditText mPhoneNumber;
    @BindView(R.id.mine_phone_getCode_tv)
    TextView mGetCode;
    @BindView(R.id.mine_phone_bind_tv)
    TextView mBindPhone;
    @BindView(R.id.mine_phone_bind_prompt)
    TextView mPrompt;
    @BindView(R.id.btn_back)
    ImageButton mBackTextView;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTextViewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_phone_number_edit);
        // Must run after setContentView because the views are looked up in the inflated layout.
        // The fields stay null until this call.
        ButterKnife.bind(this);
        // The activity is passed twice: once as the Context and once as the View that receives the
        // results.
        presenter = new BindPhonePresenter(this, this, BindPhoneRepository.getInstance(UnionApp.getInstance().getCookieJar()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume, so the title, visibilities, listeners and timer target are applied
        // again each time the screen comes back to the front.
        mTitle.setText(getString(R.string.changephonenumber));
        mBackTextView.setVisibility(View.GONE);
        mTextViewInfo.setVisibility(View.GONE);
        mGetCode.setOnClickListener(this);
        mBindPhone.setOnClickListener(this);
        mBackTextView.setOnClickListener(this);
        // The shared timer gets the current mGetCode on every resume, so it updates the button of
        // this instance rather than an earlier one.
        BindPhoneCountDownTimer.getInstance(this).setTextView(mGetCode);
        loadPrompt();
    }

    @Override
    protected String getPageId() {
        return "A8-1";
    }

    /**
     * Only forwards the caller's intent. The caller must already have set the target class on it.
     */
    public static void start(Context from, Intent intent) {
        from.startActivity(intent);
    }

    private void sendCode() {
        // The checks run in order: empty first, then format. Only a number that passes both
        // disables the button, starts the countdown and sends the request.
        if (TextUtils.isEmpty(mPhoneNumber.getText().toString())) {
            Toast.makeText(ActivityMineBindPhone.this, getString(R.string.emptyphone), Toast.LENGTH_SHORT).show();
        } else if (!RegexUtils.isPhoneNumber(mPhoneNumber.getText().toString())) {
            Toast.makeText(ActivityMineBindPhone.this, getString(R.string.rightphone), Toast.LENGTH_SHORT).show();
        } else {
            // Keeps repeat taps from firing more requests while the countdown runs. Nothing in
            // this class makes the button clickable again.
            mGetCode.setClickable(false);
            BindPhoneCountDownTimer.getInstance(this).start();
            presenter.requestCode(mPhoneNumber.getText().toString());
        }
    }


    private void bindPhone() {
        // Only emptiness is checked here. The number's format is checked only in sendCode.
        final String codeNum = mCode.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumber.getText().toString())) {
            Toast.makeText(ActivityMineBindPhone.this, getString(R.string.emptyphone), Toast.LENGTH_SHORT).show();
        } else if (!"".equals(codeNum)) {
            presenter.bindPhone(codeNum, mPhoneNumber.getText().toString());
        } else {
            Toast.makeText(ActivityMineBindPhone.this, getString(R.string.codeempty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindSuccess() {
        Toast.makeText(ActivityMineBindPhone.this, getString(R.string.phone_bind_success), Toast.LENGTH_SHORT).show();
        // -1 is Activity.RESULT_OK. ActivityMineUnbindPhone checks for this value and closes
        // itself too.
        setResult(-1);
        finish();
    }

    @Override
    public void onBindFailed() {
        Toast.makeText(ActivityMineBindPhone.this, R.string.phone_bind_faile, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCodeSent() {
        Toast.makeText(ActivityMineBindPhone.this, getString(R.string.getcodesuccess), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCodeFailed() {
        Toast.makeText(ActivityMineBindPhone.this, getString(R.string.getcodefail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the bound fields. Each tracking call runs after
        // its action has started.
        if (v == mGetCode) {
            sendCode();
            trackPage("A8-1-3");
        } else if (v == mBindPhone) {
            bindPhone();
            trackPage("A8-1-4");
        } else if (v == mBackTextView) {
            finish();
        }
    }

    private void loadPrompt() {
        // Reads the same asset as the unbind screen, so both screens show the same prompt.
        String text = AssetsUtils.readAssetLines(this, "updephone");
        mPrompt.setText(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open and only the toast
        // appears. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, getString(R.string.not_bind_phone), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
