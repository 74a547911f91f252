/*
 * Screen that requests a verification code and submits it to unbind the current phone number.
 * After a successful unbind it opens ActivityMineBindPhone for a result, and it finishes once that
 * screen returns RESULT_OK. onCreate binds the views and builds an UnBindPhonePresenter. onResume
 * sets up the title bar, listeners, countdown timer and prompt. Presenter results come back
 * through the UnbindPhoneContract.View callbacks, which show toasts.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.mine.countdowntimer.UnBindPhoneCountDownTimer;
import com.letv.alliance.android.client.mine.updatephonenumber.data.UnBindPhoneRepository;
import com.letv.alliance.android.client.utils.AssetsUtils;
import com.letv.lemall.lecube.R;

public class ActivityMineUnbindPhone extends BaseActivity implements View.OnClickListener, UnbindPhoneContract.View {

    UnBindPhonePresenter presenter;

    @BindView(R.id.mine_phone_code)
    EditText mGetCodeEt;
    @BindView(R.id.mine_phone_code_tv)
    TextView mGetCodeTv;
    @BindView(R.id.mine_phone_unbind_tv)
    TextView mUnBindPhone;
    @BindView(R.id.mine_phone_unbind_prompt)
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
        setContentView(R.layout.activity_mine_phone_number);
        ButterKnife.bind(this);
        // The repository comes from newInstance, given the app's cookie jar.
        presenter = new UnBindPhonePresenter(this, this, UnBindPhoneRepository.newInstance(UnionApp.getInstance().getCookieJar()));
    }

    public static void start(Context from, Intent intent) {
        from.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitle.setText(getString(R.string.unbingphone));
        // Unlike the bind screen, this screen shows the back button, and a click on it finishes
        // the screen.
        mBackTextView.setVisibility(View.VISIBLE);
        mTextViewInfo.setVisibility(View.GONE);
        mGetCodeTv.setOnClickListener(this);
        mUnBindPhone.setOnClickListener(this);
        mBackTextView.setOnClickListener(this);
        UnBindPhoneCountDownTimer.getInstance(this).setTextView(mGetCodeTv);
        loadPrompt();
    }

    @Override
    protected String getPageId() {
        // Returns null instead of a page id, although the click handler still sends tracking
        // codes.
        return null;
    }


    private void unbindPhone() {
        final String codeNum = mGetCodeEt.getText().toString();
        // Only emptiness is checked. Any text that is not empty goes to the presenter as the code.
        if (TextUtils.isEmpty(codeNum)) {
            Toast.makeText(ActivityMineUnbindPhone.this, getString(R.string.codeisright), Toast.LENGTH_SHORT).show();
        } else {
            presenter.unbindPhone(codeNum);
        }
    }

    private void sendCode() {
        // No input is read here. The button is disabled, the countdown starts and the fixed string
        // "200" goes to the presenter as its type argument.
        mGetCodeTv.setClickable(false);
        UnBindPhoneCountDownTimer.getInstance(this).start();
        presenter.requestCode("200");
    }

    @Override
    public void onUnbindSuccess() {
        Toast.makeText(ActivityMineUnbindPhone.this, getString(R.string.unbindsuccess), Toast.LENGTH_LONG).show();
        // Request code 1 is sent, but onActivityResult checks only the result code.
        startActivityForResult(new Intent(this, ActivityMineBindPhone.class),1);
    }

    @Override
    public void onCodeSent() {
        Toast.makeText(ActivityMineUnbindPhone.this, getString(R.string.getcodesuccess), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCodeFailed() {
        Toast.makeText(ActivityMineUnbindPhone.this, getString(R.string.getcodefail), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUnbindFailed() {
        Toast.makeText(ActivityMineUnbindPhone.this, getString(R.string.unbindfaile), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == mGetCodeTv) {
            sendCode();
            trackPage("A8-1-1");
        } else if (v == mUnBindPhone) {
            // In this branch tracking runs before the action, the reverse of the code-request
            // branch.
            trackPage("A8-1-2");
            unbindPhone();
        } else if (v == mBackTextView) {
            finish();
        }
    }

    private void loadPrompt() {
        String text = AssetsUtils.readAssetLines(this, "updephone");
        mPrompt.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bind screen sets RESULT_OK after a successful bind, so both screens close together.
        // Any other result leaves this screen open.
        if(resultCode == Activity.RESULT_OK){
            finish();
        }
    }
}
