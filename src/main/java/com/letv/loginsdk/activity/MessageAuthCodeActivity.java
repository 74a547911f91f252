/*
 * An Android screen that takes a six-digit SMS code for a phone number and either logs in or
 * registers by short message, or registers with a password and then logs in. The static launchers
 * pack phone, password, verification and cookie into extras, and initViews reads them back and
 * starts a 60-second resend countdown driven by handler messages. afterTextChanged copies the
 * hidden input into six display cells and sends the request as soon as six characters are present.
 * On success the result code 250 carries the UserBean and the screen finishes; the resend link
 * asks for a new code and restarts the countdown.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;
import com.letv.loginsdk.api.LetvRequest;
import com.letv.loginsdk.api.LoginSdkApi;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.network.volley.toolbox.VolleyNoCache;
import com.letv.loginsdk.parser.UserBeanParser;
import com.letv.loginsdk.utils.ConductAccountInfo;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.PromptDialog;
import com.letv.loginsdk.view.VerificationCodeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Serves as the TextWatcher for the hidden code input and as the click listener for the back image
 * and the resend link.
 */
public class MessageAuthCodeActivity extends Activity implements TextWatcher, View.OnClickListener {
    TextView countdownText;
    TextView getAgainText;
    EditText authCodeEdit;
    private TextView phoneText;
    private ImageView backImage;
    /**
     * Message code for the countdown tick; the handler uses code 2 for moving the input cursor.
     */
    private final int countdownWhat = 1;
    /**
     * Index i shows character i of the input, and codeBackgroundViews[i] gets the matching colour;
     * afterTextChanged indexes 0 to 5, so both lists need six entries before any text change.
     */
    private List<TextView> codeTextViews = new ArrayList<TextView>();
    private List<TextView> codeBackgroundViews = new ArrayList<TextView>();
    private boolean hasPassword;
    String phone;
    String password;
    /**
     * Seconds left before resend is allowed; the handler lowers it each tick and sets it back to
     * 60 when it runs out, and a successful resend also sets it to 60.
     */
    int countdown = 60;
    String cookie;
    /**
     * Holds the image verification code and its cookie, replaced by the values the
     * VerificationCodeDialog returns.
     */
    String verification;
    private boolean countdownEnabled = true;
    /**
     * Read once when the activity object is built, so later changes to the static flag do not
     * affect this screen.
     */
    boolean openPersonalInfo = LetvLoginSdkManager.needRefreshAccount;
    /**
     * Set after a resend started from the verification dialog, so a repeat failure of that resend
     * also shows the server message.
     */
    boolean codeResent = false;

    /**
     * Starts this screen for a result with request code 0 and no PASSWORD extra; the extra keys
     * must match the spellings that initViews reads back.
     */
    public static void startWithVerification(Activity context, boolean hasPassword, String phone, String verification, String cookie) {
        Intent mIntent = new Intent(context, MessageAuthCodeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("HASPASSWORD", hasPassword);
        mBundle.putString("PHONE", phone);
        mBundle.putString("VERFICATION", verification);
        mBundle.putString("COOKEID", cookie);
        mIntent.putExtras(mBundle);
        context.startActivityForResult(mIntent, 0);
    }

    /**
     * Same as startWithVerification, plus the password that doRegister and doLogin send when
     * hasPassword is true.
     */
    public static void startWithPassword(Activity context, boolean hasPassword, String phone, String password, String verification, String cookie) {
        Intent mIntent = new Intent(context, MessageAuthCodeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("HASPASSWORD", hasPassword);
        mBundle.putString("PHONE", phone);
        mBundle.putString("PASSWORD", password);
        mBundle.putString("VERFICATION", verification);
        mBundle.putString("COOKEID", cookie);
        mIntent.putExtras(mBundle);
        context.startActivityForResult(mIntent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must hold the same view ids, because initViews looks them up the same way
        // for either one.
        if ("en-us".equals(LetvLoginSdkManager.language)) {
            setContentView(R.layout.message_login_authcode_en_activity);
        } else {
            setContentView(R.layout.message_login_authcode_activity);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and cursor messages so the handler does not touch views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        Bundle mBundle = getIntent().getExtras();
        // Chooses the path taken when six digits are entered: doRegister when true, submitAuthCode
        // otherwise.
        hasPassword = mBundle.getBoolean("HASPASSWORD");
        if (hasPassword) {
            password = mBundle.getString("PASSWORD");
        }
        cookie = mBundle.getString("COOKEID");
        verification = mBundle.getString("VERFICATION");
        countdownText = (TextView) findViewById(R.id.countdown_text);
        // Shows the starting value of 60 before the first tick arrives.
        countdownText.setText(getResources().getString(R.string.countdown_get_again_text_one)
                + getResources().getString(R.string.countdown_get_again_text_middle) + countdown
                + getResources().getString(R.string.countdown_get_again_text_two));
        getAgainText = (TextView) findViewById(R.id.get_authcode_text_again);
        backImage = (ImageView) findViewById(R.id.imageView_Back);
        getAgainText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Resend stays disabled until the countdown reaches zero and the handler enables it.
        getAgainText.setEnabled(false);
        // countdownEnabled is never set to false here, so the first tick is always posted one
        // second after setup.
        if (countdownEnabled) handler.sendEmptyMessageDelayed(countdownWhat, 1000);
        authCodeEdit = (EditText) findViewById(R.id.edittext);
        authCodeEdit.addTextChangedListener(this);
        authCodeEdit.setFocusable(true);
        authCodeEdit.setFocusableInTouchMode(true);
        authCodeEdit.requestFocus();
        // Each touch posts message 2 after 200 ms, which puts the cursor at the end of the text;
        // returning false lets the normal touch handling still run.
        authCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.sendEmptyMessageDelayed(2, 200);// 发送消息
                return false;
            }
        });
        // Asks for the soft keyboard 500 ms after setup, from a Timer thread rather than the UI
        // handler.
        new Timer().schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // 弹出软键盘的代码
                InputMethodManager inputManager = (InputMethodManager) authCodeEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(authCodeEdit, 0);
            }
        }, 500);
        phoneText = (TextView) findViewById(R.id.send_message_phone_text);
        phone = mBundle.getString("PHONE");
        // Hides four middle digits, for example "13812345678" becomes "138" + "****" + "5678"; the
        // phone must have at least seven characters or substring throws.
        phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        codeTextViews.add((TextView) findViewById(R.id.text1));
        codeTextViews.add((TextView) findViewById(R.id.text2));
        codeTextViews.add((TextView) findViewById(R.id.text3));
        codeTextViews.add((TextView) findViewById(R.id.text4));
        codeTextViews.add((TextView) findViewById(R.id.text5));
        codeTextViews.add((TextView) findViewById(R.id.text6));
        codeBackgroundViews.add((TextView) findViewById(R.id.t1));
        codeBackgroundViews.add((TextView) findViewById(R.id.t2));
        codeBackgroundViews.add((TextView) findViewById(R.id.t3));
        codeBackgroundViews.add((TextView) findViewById(R.id.t4));
        codeBackgroundViews.add((TextView) findViewById(R.id.t5));
        codeBackgroundViews.add((TextView) findViewById(R.id.t6));
    }

    /**
     * Each tick with countdown above zero shows the current value, posts the next tick and then
     * lowers the count. From 60 the labels run 60 down to 1, and the tick that finds 0 enables
     * resend, so the link becomes active about 61 seconds after start.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == countdownWhat) {
                if (countdown > 0) {
                    countdownText.setText(getResources().getString(R.string.countdown_get_again_text_one)
                            + getResources().getString(R.string.countdown_get_again_text_middle) + countdown
                            + getResources().getString(R.string.countdown_get_again_text_two));
                    getAgainText.setTextColor(getResources().getColor(R.color.letv_color_a0a0a0));
                    getAgainText.setEnabled(false);
                    handler.sendEmptyMessageDelayed(countdownWhat, 1000);
                    countdown--;
                } else {
                    // Clears any queued tick so the chain stops here until a resend posts a new
                    // one.
                    handler.removeMessages(countdownWhat);
                    countdownText.setText(getResources().getString(R.string.countdown_get_again_text_one));
                    countdown = 60;
                    ColorStateList csl = getResources().getColorStateList(R.drawable.blue_clicked_text_selecter);
                    getAgainText.setTextColor(csl);
                    getAgainText.setEnabled(true);
                }
            } else if (msg.what == 2) {
                Editable etext = authCodeEdit.getText();
                Selection.setSelection(etext, etext.length());
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A request is sent each time the length becomes exactly six, before the cells are repainted,
     * so an edit that returns the text to six characters sends again. Clearing the input with
     * setText("") comes back through here with length 0 and blanks all cells.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length == 6) {
            if (hasPassword) {
                doRegister();
            } else {
                // A non-empty verification means true. submitAuthCode then sends the verification
                // and its cookie, and sends null for both when the flag is false.
                submitAuthCode(!TextUtils.isEmpty(verification));
            }
        }
        // For input "123", cells 0 to 2 show 1, 2 and 3 with the login_color_0f93de background,
        // and cells 3 to 5 are emptied with letv_color_a0a0a0; characters past the sixth are never
        // displayed.
        for (int i = 0; i < 6; i++) {
            if (i < length) {
                codeTextViews.get(i).setText(s.charAt(i) + "");
                codeBackgroundViews.get(i).setBackgroundColor(getResources().getColor(R.color.login_color_0f93de));
            } else {
                codeTextViews.get(i).setText("");
                codeBackgroundViews.get(i).setBackgroundColor(getResources().getColor(R.color.letv_color_a0a0a0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with no result set, so the caller gets its default result.
        if (v == backImage) {
            finish();
        }
        if (v == getAgainText) {
            resendAuthCode();
        }
    }

    /**
     * Sends the phone and the trimmed code to the short login or registration URL, network only
     * and without cache. A status other than 0 counts as success.
     */
    private void submitAuthCode(boolean verificationNotEmpty) {
        if (NetworkUtils.isNetworkAvailable()) {
            new LetvRequest<UserBean>(UserBean.class)
                    .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                    .setCache(new VolleyNoCache())
                    .setUrl(LoginSdkApi.getInstance().getMobileShortRegAndLoginUrl())
                    .setParams(
                            LoginSdkApi.getInstance().getShortLoginRegParams(verificationNotEmpty ? verification : null,
                                    verificationNotEmpty ? cookie : null, phone, authCodeEdit.getText().toString().trim()))
                    .setParser(new UserBeanParser()).setCallback(new SimpleResponse<UserBean>() {

                        @Override
                        public void onNetworkResponse(VolleyRequest<UserBean> request, UserBean userBean, DataHull dataHull,
                                NetworkResponseState state) {
                            LogInfo.log("ZSM", "getMobileShortRegAndLoginTask onNetworkResponse == " + state);
                            LogInfo.log("ZSM", "getMobileShortRegAndLoginTask hull == " + dataHull.token);
                            switch (state) {
                                case SUCCESS:
                                    if (userBean == null) {
                                        break;
                                    }
                                    // The account is saved under the phone number, and the caller
                                    // receives result code 250 with the UserBean stored under the
                                    // key "userBean".
                                    if (userBean.getStatus() != 0) {
                                        UITools.showToastIfEnabled(MessageAuthCodeActivity.this, R.string.login_success, LetvLoginSdkManager.showLoginSuccessToast);
                                        String account = phone;
                                        ConductAccountInfo.getInstance().saveUserInfo(MessageAuthCodeActivity.this, account, userBean.getUid(),
                                                userBean.getSsoTK());
                                        LogInfo.logMessage("短信登录ssotk");
                                        Intent mIntent = new Intent();
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("userBean", userBean);
                                        mIntent.putExtras(mBundle);
                                        setResult(250, mIntent);
                                        finish();
                                    } else {
                                        // 1003 opens the freeze dialog and the server message is
                                        // still shown; 1022 clears the input, which through
                                        // afterTextChanged also blanks the six cells.
                                        if (userBean.getErrorCode() == 1003) {
                                            showFreezeDialog();
                                        }
                                        if (userBean.getErrorCode() == 1022) {
                                            authCodeEdit.setText("");
                                        }
                                        UITools.showToast(MessageAuthCodeActivity.this, userBean.getMessage());
                                    }
                                    break;
                                // All network and result failure states share the same no-network
                                // toast.
                                case NETWORK_NOT_AVAILABLE:
                                case NETWORK_ERROR:
                                case RESULT_ERROR:
                                case RESULT_NOT_UPDATE:
                                case PRE_FAIL:
                                    UITools.showToastRes(MessageAuthCodeActivity.this, R.string.net_no);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).add();
        } else {
            // When offline no request is made and only the toast is shown.
            UITools.showToastRes(this, R.string.net_no);
        }
    }

    /**
     * The map keys title, content and YES give the dialog its texts; confirm opens
     * FindPasswordWebview and the cancel callback does nothing.
     */
    final void showFreezeDialog() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("title", getResources().getString(R.string.account_freeze_prompt_dialog_title));
        m.put("content", getResources().getString(R.string.account_freeze_prompt_dialog_content));
        m.put("YES", getResources().getString(R.string.account_freeze_prompt_dialog_Yesbutton));
        new PromptDialog(MessageAuthCodeActivity.this, true, m, new PromptDialog.PromptDialogCallback() {
            @Override
            public void onConfirm() {
                FindPasswordWebview.start(MessageAuthCodeActivity.this);
            }
        }, new PromptDialog.PromptDialogCancelCallback() {
            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Registers with phone, password and the trimmed code, passing "1.0" as the first argument.
     * Status 0 means failure, and a success does not finish here but goes on to doLogin with the
     * same phone and password.
     */
    private void doRegister() {
        if (NetworkUtils.isNetworkAvailable()) {
            new LetvRequest<UserBean>(UserBean.class)
                    .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                    .setCache(new VolleyNoCache())
                    .setUrl(LoginSdkApi.getInstance().getRegUrl())
                    .setParams(LoginSdkApi.getInstance().getRegParams("1.0", phone, password, authCodeEdit.getText().toString().trim()))
                    .setParser(new UserBeanParser()).setCallback(new SimpleResponse<UserBean>() {

                        @Override
                        public void onNetworkResponse(VolleyRequest<UserBean> request, UserBean userBean, DataHull dataHull,
                                NetworkResponseState state) {
                            LogInfo.log("ZSM", "doRegisterTask onNetworkResponse == " + state);
                            LogInfo.log("ZSM", "doRegisterTask hull == " + dataHull.token);
                            switch (state) {
                                case SUCCESS:
                                    if (userBean != null) {
                                        if (userBean.getStatus() == 0) {
                                            // 1022 clears the input and the cells, just as in
                                            // submitAuthCode.
                                            if (userBean.getErrorCode() == 1022) {
                                                authCodeEdit.setText("");
                                            }
                                            UITools.showToast(MessageAuthCodeActivity.this, userBean.getMessage());
                                        } else {
                                            UITools.showToastRes(MessageAuthCodeActivity.this, R.string.register_success_to_login);
                                            doLogin(phone, password);
                                        }
                                    }
                                    break;
                                case NETWORK_NOT_AVAILABLE:
                                case NETWORK_ERROR:
                                case RESULT_ERROR:
                                case RESULT_NOT_UPDATE:
                                case PRE_FAIL:
                                    UITools.showToastRes(MessageAuthCodeActivity.this, R.string.net_no);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).add();
        } else {
            UITools.showToastRes(this, R.string.net_no);
        }
    }

    /**
     * Logs in with device GSM info, the given credentials, two empty strings and "1.0". A failure
     * with an empty message shows nothing, and a state other than SUCCESS is ignored.
     */
    final void doLogin(final String account, final String psw) {
        GetResponseTask.getInstance().loginByGsm(LetvUtils.getGSMInfo(MessageAuthCodeActivity.this), account, psw, "", "", "1.0",
                new SimpleResponse<UserBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<UserBean> request, UserBean userBean, DataHull dataHull, NetworkResponseState state) {
                        LogInfo.logMessage("ZSM doLoginTask == " + state);
                        if (state == NetworkResponseState.SUCCESS && userBean != null) {
                            if (userBean.getStatus() == 0) {
                                if (!TextUtils.isEmpty(userBean.getMessage())) {
                                    if (userBean.getErrorCode() == 1003) {
                                        showFreezeDialog();
                                    } else {
                                        UITools.showToast(MessageAuthCodeActivity.this, userBean.getMessage());
                                    }
                                }
                            } else {
                                // This path checks showLoginToast, while submitAuthCode checks
                                // showLoginSuccessToast.
                                UITools.showToastIfEnabled(MessageAuthCodeActivity.this, R.string.login_success, LetvLoginSdkManager.showLoginToast);
                                // The local account shadows the parameter and is taken from the
                                // phone field; doRegister passes phone, so the two agree.
                                String account = phone;
                                ConductAccountInfo.getInstance().saveUserInfo(MessageAuthCodeActivity.this, account, userBean.getUid(),
                                        userBean.getSsoTK());
                                Intent mIntent = new Intent();
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("userBean", userBean);
                                mIntent.putExtras(mBundle);
                                setResult(250, mIntent);
                                // Result 250 is already set, so the caller still gets the UserBean
                                // when the personal info screen opens in simple mode before this
                                // one finishes.
                                if (openPersonalInfo) {
                                    PersonalInfoActivity.startWithMode(MessageAuthCodeActivity.this, userBean.getUid(),
                                            userBean.getSsoTK(), PersonalInfoActivity.MODE_SIMPLE);
                                }
                                MessageAuthCodeActivity.this.finish();
                            }
                        }
                    }
                });
    }

    // ==================================================================================重新获取短信验证码

    final void resendAuthCode() {
        // When offline it returns at once, so the countdown and the flag stay as they are.
        if (!NetworkUtils.isNetworkAvailable()) {
            UITools.showToastRes(this, R.string.net_no);
            return;
        }
        // Requests a new code of type "shortloginreg" using the current verification and cookie
        // fields, which the dialog below may have replaced.
        GetResponseTask.getInstance().requestSendCode(phone, verification, cookie, "shortloginreg", new SimpleResponse<ClientSendCodeBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<ClientSendCodeBean> request, ClientSendCodeBean response, DataHull data,
                    NetworkResponseState state) {
                LogInfo.logMessage("ZSM getAuthCodeClick ==  " + state);
                if (state == NetworkResponseState.SUCCESS && response != null) {
                    // The status is compared as the string "1"; any other value, including null,
                    // goes to the error branch.
                    if ("1".equals(response.getStatus())) {
                        UITools.showToastRes(MessageAuthCodeActivity.this, R.string.message_send_success);
                        // Any queued tick is dropped first, so this post starts a single new
                        // chain from 60.
                        countdown = 60;
                        handler.removeMessages(countdownWhat);
                        handler.sendEmptyMessageDelayed(countdownWhat, 1000);
                    } else {
                        // For 1037 or 1048 a verification dialog opens, and its onVerify stores
                        // the new code and cookie on the fields and calls resendAuthCode again.
                        // codeResent is set only after that call returns, while the response
                        // arrives later, so this check is true when the failing response belongs
                        // to a resend started from onVerify. In that case the message is shown and
                        // the flag cleared.
                        if (response.getErrorCode() == 1037 || response.getErrorCode() == 1048) {
                            new VerificationCodeDialog(MessageAuthCodeActivity.this, new VerificationCodeDialog.VerificationCodeDialogCallback() {

                                @Override
                                public void onVerify(String vercode, String cookie) {
                                    verification = vercode;
                                    MessageAuthCodeActivity.this.cookie = cookie;
                                    resendAuthCode();
                                    codeResent = true;
                                }
                            }).show();
                            if (codeResent) {
                                codeResent = false;
                                UITools.showToast(MessageAuthCodeActivity.this, response.getMessage());
                            }
                        } else {
                            // Any other error clears the flag and shows the server message.
                            codeResent = false;
                            UITools.showToast(MessageAuthCodeActivity.this, response.getMessage());
                        }
                    }
                }
            }
        });
    }
}
