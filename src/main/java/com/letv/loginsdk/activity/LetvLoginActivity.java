/*
 * Runs a sign-in screen that takes an account and password, with an image captcha when the server
 * asks for one, and can also start QQ, Weibo and WeChat authorization when LetvLoginSdkManager
 * enables third-party login. One text watcher copies the three input fields into mUsername,
 * mPassword and vf_code on every edit and decides whether the login button is enabled; submitLogin
 * then sends those values with the captcha token saved by refreshVerifyCode. QQ and Weibo results
 * return through onActivityResult, which uses configType to pass them to BaseUiListener or the
 * Weibo SsoHandler, and these lead on to requestQqLogin or requestSinaLogin. A successful server
 * reply is handed to the LoginSuccess singleton, which this activity registers with in initViews
 * and leaves in onDestroy. The static launchers set showCloseButton and deleteUserName, which
 * initViews reads when the screen is built.
 */
package com.letv.loginsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.constant.LoginConstant;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.task.PopWindowCallback;
import com.letv.loginsdk.network.task.VfResponseCallback;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.ConductAccountInfo;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.ClearEditText;
import com.letv.loginsdk.view.HintEmailPopwindow;
import com.letv.loginsdk.view.PromptDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every tappable view is sent to the single onClick below and told apart by its id; initViews
 * attaches this listener to each of them.
 */
public class LetvLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances; the static launchers set it and initViews reads it
     * to choose between the back icon and the close icon.
     */
    private static boolean showCloseButton = false;
    /**
     * Static QQ credentials; BaseUiListener.handleLoginResult writes them from the QQ response,
     * and requestQqLogin reads them right after.
     */
    public static String openId;
    public static String accessToken;
    ImageView mCaptchaImageView;
    View mCaptchaLayout;
    /**
     * Captcha token from the most recent refreshVerifyCode reply, sent with submitLogin; it stays
     * null until a captcha image has been loaded.
     */
    String mToken;
    String mUsername;
    private String mPassword;
    /**
     * 1 after a QQ tap and 2 after a Weibo tap; onActivityResult uses it to decide which SDK
     * receives a returning result.
     */
    private int configType;
    private AuthInfo mWeiboAuthInfo;
    /**
     * Static and created only in initQqSdk, which runs only when third-party login is enabled.
     */
    private static Tencent mTencent;
    public QQAuth mQQAuth;
    private IWXAPI weixinApiApi;
    private SsoHandler weiboSsoHandler;
    private Oauth2AccessToken mWeiboAccessToken;
    /**
     * Returning "" drops the insertion and returning null keeps it, so only an insertion that is
     * exactly one space is rejected: typing a space is blocked, but pasting "a b" passes because
     * it is not equal to " ".
     */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            if (source.equals(" "))
                return "";
            return null;
        }
    };
    /**
     * Comma-separated QQ permission list passed to loginWithOEM in loginQq.
     */
    private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
    private ImageView top_back_im;
    private ImageView top_close_im;
    private ImageView pwShow_im;
    private ImageView qqLoginIcon;
    private ImageView weixinLoginIcon;
    private ImageView weiboLoginIcon;
    private TextView tv_notloginevf;
    private TextView tv_registernow;
    private TextView tv_forget_password;
    Button btn_login;
    /*** 第三方登录 */
    private LinearLayout third_login;
    /*** 账户密码 */
    ClearEditText username_edittext;
    private ClearEditText password_edittext, getvf_edittext;
    TextView username_line_tv, password_line_tv, getvf_line_tv;
    private ImageView username_line_iv, password_line_iv, getvf_line_iv;
    /**
     * True while the password is displayed as plain text; the eye icon flips it.
     */
    private boolean mIsHidden = false;
    private String vf_code = null;
    /**
     * Static; only startWithUsername can set it to true, and only when it is true does initViews
     * read the USERNAME and ISFIRSTPAGE extras.
     */
    private static boolean deleteUserName = false;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back and close icons both just finish; initViews shows at most one of them.
        if (id == R.id.imageView_loginActivity_Back) {
            finish();
        } else if (id == R.id.imageView_loginActivity_Close) {
            finish();
        } else if (id == R.id.plaintext_imageview) {
            // Flips the display mode, swaps the eye icon and the transformation method to match,
            // then puts the caret back at the end of the password text.
            mIsHidden = !mIsHidden;
            if (mIsHidden) {
                pwShow_im.setImageResource(R.drawable.eye_light);
                password_edittext.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                Editable etable = password_edittext.getText();
                Selection.setSelection(etable, etable.length());
            } else {
                pwShow_im.setImageResource(R.drawable.eye_default);
                password_edittext.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                Editable etable = password_edittext.getText();
                Selection.setSelection(etable, etable.length());
            }
        } else if (id == R.id.vc_image) {
            refreshVerifyCode();
        } else if (id == R.id.qq_loginicon_imageView) {
            // Set before the network check so that onActivityResult sends a later result to
            // Tencent.
            configType = 1;
            if (!NetworkUtils.isNetworkAvailable()) {
                UITools.showToastRes(this, R.string.net_no);
            } else {
                // Uses the QQ client's SSO when it is available; otherwise opens the web login in
                // LetvThirdLoginActivity with the "appqq" tag.
                if (mTencent.isSupportSSOLogin(this)) {
                    loginQq();
                } else {
                    String webViewUrl = "https://sso.account.example/oauth/appqq";
                    LogInfo.logTag("LOGIN_DEBUG", "qq login url ==" + webViewUrl);
                    LetvThirdLoginActivity.start(this, webViewUrl,
                            getResources().getString(R.string.login_qq), "appqq");
                }
            }
        } else if (id == R.id.weixin_loginicon_imageView) {
            if (!NetworkUtils.isNetworkAvailable()) {
                UITools.showToastRes(this, R.string.net_no);
            } else {
                if (!weixinApiApi.isWXAppInstalled()) {
                    UITools.showToastRes(this, R.string.login_not_install_weixin);
                } else {
                    // Builds a WeChat authorization request with the userinfo scope and a fixed
                    // state string, then hands it to the installed WeChat client.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    // 向微信发送请求
                    weixinApiApi.sendReq(req);
                }
            }
        } else if (id == R.id.sina_loginicon_imageView) {
            // Marks Weibo so that onActivityResult passes the returning result to weiboSsoHandler.
            configType = 2;
            if (!NetworkUtils.isNetworkAvailable()) {
                UITools.showToastRes(this, R.string.net_no);
            } else {
                // 判断是否安装新浪微博
                if (LetvUtils.isAppInstalled(this, LoginConstant.WEIBO_PACKAGE_NAME)) {
                    // A new SsoHandler is made on each tap and kept in a field, because
                    // onActivityResult must call authorizeCallBack on this same handler.
                    weiboSsoHandler = new SsoHandler(this, mWeiboAuthInfo);
                    weiboSsoHandler.authorize(new AuthListener());
                } else {
                    String webViewUrl = "https://sso.account.example/oauth/appsina";
                    LetvThirdLoginActivity.start(this, webViewUrl,
                            getResources().getString(R.string.login_weibo), "appsina");
                }
            }
        /*** 快速验证登录 */
        } else if (id == R.id.notevflogin_textView) {
            // 进入快速验证登录界面
            MessageLoginActivity.start(this, false);
        /*** 立即注册 */
        } else if (id == R.id.register_now_textView) {
            LetvRegisterActivity.start(this, false);
        /*** 忘记密码 */
        } else if (id == R.id.forget_password_textView) {
            FindPasswordWebview.start(this);
        /*** 登录 */
        } else if (id == R.id.login_button) {
            // Input is checked before network availability, so an invalid password shows its own
            // message even when offline.
            if (validateInput()) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    UITools.showToastRes(this, R.string.net_no);
                } else {
                    submitLogin();
                }
            }
        }
    }

    /**
     * Starts with request code 0 and no extras; deleteUserName is reset because initViews would
     * otherwise read extras that this intent does not carry.
     */
    public static void startForResult(Activity activity, boolean show) {
        Intent intent = new Intent(activity, LetvLoginActivity.class);
        activity.startActivityForResult(intent, 0);
        showCloseButton = show;
        deleteUserName = false;
    }

    /***
     * @param activity
     *            hasCloseBtn 是否显示关闭按钮 deleteName 是否读取传入的用户名
     * @param
     */
    public static void startWithUsername(Activity activity, boolean hasCloseBtn,
            boolean deleteName, String mUsername, boolean showFlag) {
        Intent intent = new Intent(activity, LetvLoginActivity.class);
        Bundle bundle = new Bundle();
        /*** 向LetvLoginActivity传递值 */
        bundle.putString("USERNAME", mUsername);
        bundle.putBoolean("ISFIRSTPAGE", showFlag);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
        showCloseButton = hasCloseBtn;
        deleteUserName = deleteName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letv_login_activity);
        // The SDKs are set up under the same condition that initViews uses to show the third-party
        // icons.
        if (LetvLoginSdkManager.enableThirdParty && !LetvLoginSdkManager.thirdLoginBlocked) {
            initQqSdk();
            initWeibo();
            initWeChat();
        }
        initViews();
    }

    private void initWeChat() {
        // Creates the WeChat API without signature checking and registers the same app id with it.
        weixinApiApi = WXAPIFactory.createWXAPI(this, LetvLoginSdkManager.weixinAppId, false);
        // 将应用的appId注册到微信
        weixinApiApi.registerApp(LetvLoginSdkManager.weixinAppId);
    }

    private void initWeibo() {
        mWeiboAuthInfo = new AuthInfo(this, LetvLoginSdkManager.weiboAppKey,
                LetvLoginSdkManager.weiboRedirectUrl,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Loads the stored Weibo token; logWeiboToken is called only when that token is still
        // valid.
        mWeiboAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mWeiboAccessToken.isSessionValid()) {
            logWeiboToken(true);
        }
    }

    private void initQqSdk() {
        // Both QQ objects are built from the same app id with the application context.
        mQQAuth = QQAuth.createInstance(LetvLoginSdkManager.qqAppId, getApplicationContext());
        mTencent = Tencent.createInstance(LetvLoginSdkManager.qqAppId, getApplicationContext());
    }

    private void initViews() {
        // Makes this activity known to LoginSuccess; onDestroy undoes it with clearActivity.
        LoginSuccess.getInstance().setActivity(this);
        pwShow_im = (ImageView) findViewById(R.id.plaintext_imageview);
        mCaptchaImageView = (ImageView) findViewById(R.id.vc_image);
        qqLoginIcon = (ImageView) findViewById(R.id.qq_loginicon_imageView);
        weixinLoginIcon = (ImageView) findViewById(R.id.weixin_loginicon_imageView);
        weiboLoginIcon = (ImageView) findViewById(R.id.sina_loginicon_imageView);
        tv_notloginevf = (TextView) findViewById(R.id.notevflogin_textView);
        tv_registernow = (TextView) findViewById(R.id.register_now_textView);
        tv_forget_password = (TextView) findViewById(R.id.forget_password_textView);
        btn_login = (Button) findViewById(R.id.login_button);
        // The button stays disabled until afterTextChanged finds the required fields filled.
        btn_login.setEnabled(false);
        btn_login.setBackgroundResource(R.drawable.btn_enable);
        mCaptchaLayout = findViewById(R.id.includ_getvfCode);
        third_login = (LinearLayout) findViewById(R.id.third_login_icon_layout);
        // The third-party icon row and the quick verification link are shown only when third-party
        // login is enabled and not blocked.
        if (LetvLoginSdkManager.enableThirdParty && !LetvLoginSdkManager.thirdLoginBlocked) {
            third_login.setVisibility(View.VISIBLE);
            tv_notloginevf.setVisibility(View.VISIBLE);
        }
        username_edittext = (ClearEditText) findViewById(R.id.account_edittext);
        // The prefill happens before the text watchers are attached further down, but the button
        // stays disabled until a field is edited, and each watcher call re-reads all three fields.
        if (deleteUserName) {
            String user_name = getIntent().getExtras().getString("USERNAME");
            if (!TextUtils.isEmpty(user_name)) {
                username_edittext.setText(user_name);
            } else {
                flagIsChanged = getIntent().getExtras().getBoolean("ISFIRSTPAGE");
            }
        }
        top_back_im = (ImageView) findViewById(R.id.imageView_loginActivity_Back);
        top_close_im = (ImageView) findViewById(R.id.imageView_loginActivity_Close);
        // 传递的值为true时显示X按钮
        if (!flagIsChanged) {
            if (showCloseButton) {
                top_back_im.setVisibility(View.GONE);
                top_close_im.setVisibility(View.VISIBLE);
            } else {
                top_back_im.setVisibility(View.VISIBLE);
                top_close_im.setVisibility(View.GONE);
            }
        } else {
            top_back_im.setVisibility(View.GONE);
            top_close_im.setVisibility(View.GONE);
        }
        password_edittext = (ClearEditText) findViewById(R.id.password_edittext);
        // The space filter is applied to the password field only.
        password_edittext.setFilters(new InputFilter[] { inputFilter });
        getvf_edittext = ((ClearEditText) findViewById(R.id.getvfCode_edittext));
        username_line_tv = (TextView) findViewById(R.id.login_number_line_tv);
        password_line_tv = (TextView) findViewById(R.id.password_line_tv);
        getvf_line_tv = (TextView) findViewById(R.id.getvfCode_line_tv);
        username_line_iv = (ImageView) findViewById(R.id.login_number_imageview);
        password_line_iv = (ImageView) findViewById(R.id.password_imageview);
        getvf_line_iv = (ImageView) findViewById(R.id.getvfCode_imageview);
        // 登录界面监听
        top_back_im.setOnClickListener(this);
        top_close_im.setOnClickListener(this);
        pwShow_im.setOnClickListener(this);
        mCaptchaImageView.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        weixinLoginIcon.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        tv_notloginevf.setOnClickListener(this);
        tv_registernow.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // One watcher class serves all three fields, and each call reads every field again, so any
        // single edit brings mUsername, mPassword, vf_code and the button state up to date.
        username_edittext.addTextChangedListener(new LoginOnTextChangeListener());
        password_edittext.addTextChangedListener(new LoginOnTextChangeListener());
        getvf_edittext.addTextChangedListener(new LoginOnTextChangeListener());
    }

    /*** 登录实现 */
    private void submitLogin() {
        // Sends device GSM info, the trimmed username and password, the captcha text and token,
        // and a fixed "1.0" argument; only the response callback below acts on the result.
        GetResponseTask.getInstance().loginByGsm(LetvUtils.getGSMInfo(this), mUsername, mPassword,
                vf_code, mToken, "1.0",
                new SimpleResponse<UserBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<UserBean> request,
                            UserBean t, DataHull mDataHull,
                            VolleyResponse.NetworkResponseState state) {
                        // A null bean, or a status other than 1 or 0 with a message, leaves the
                        // screen unchanged with no feedback.
                        if (t != null) {
                            if (t.getStatus() == 1) {
                                LogInfo.log("LOGIN_TASK doLoginTask == " + state.toString() + "-m-"
                                        + t.getMessage() + "==" + t.getStatus());
                                UITools.showToastWithFlag(LetvLoginActivity.this, R.string.login_success,
                                        LetvLoginSdkManager.showLoginSuccessToast);
                                // Only this password path saves account info before notifying
                                // success; the QQ and Weibo paths notify without saving.
                                ConductAccountInfo.getInstance().saveUserInfo(
                                        LetvLoginActivity.this, mUsername, t.getUid(),
                                        t.getSsoTK());
                                LoginSuccess.getInstance().notifyLoginSuccess(t);
                            } else if (t.getStatus() == 0
                                    && !TextUtils.isEmpty(t.getMessage())) {
                                // For 1035 the button is disabled until a captcha is typed. On the
                                // first 1035 the hidden captcha row is shown and loaded with a
                                // hint; on a later 1035 the server message is shown, a new image
                                // is fetched and the captcha underline turns red.
                                if (t.getErrorCode() == 1035) {
                                    btn_login.setEnabled(false);
                                    btn_login.setBackgroundResource(R.drawable.btn_enable);
                                    btn_login
                                            .setTextColor(getResources().getColor(
                                                    R.color.login_color_8dc6ed));
                                    if (mCaptchaLayout.getVisibility() == android.view.View.GONE) {
                                        mCaptchaLayout.setVisibility(android.view.View.VISIBLE);
                                        refreshVerifyCode();
                                        UITools.showToastRes(LetvLoginActivity.this,
                                                R.string.login_vf_hint_text);
                                    } else {
                                        UITools.showToast(LetvLoginActivity.this, t.getMessage());
                                        // 每输入一次错误密码，弹出1035返回，不管验证码错误与否都更新验证码
                                        refreshVerifyCode();
                                        getvf_line_tv
                                                .setBackgroundResource(android.R.color.holo_red_light);
                                    }
                                } else if (t.getErrorCode() == 1003) { // 当1003时，账户被冻结
                                    // Opens a prompt whose confirm button leads to password
                                    // recovery.
                                    showFreezeDialog();
                                } else {
                                    UITools.showToast(LetvLoginActivity.this, t.getMessage());
                                }
                            }
                        }
                    }
                });

    }

    /**
     * PromptDialog reads the strings under the keys "title", "content" and "YES"; confirming opens
     * FindPasswordWebview and cancelling does nothing.
     */
    final void showFreezeDialog() {
        Map<String, String> map = new HashMap<String, String>();
        String title = getResources().getString(R.string.account_freeze_prompt_dialog_title);
        String content = getResources()
                .getString(R.string.account_freeze_prompt_dialog_content);
        String yesButton = getResources()
                .getString(R.string.account_freeze_prompt_dialog_Yesbutton);
        map.put("title", title);
        map.put("content", content);
        map.put("YES", yesButton);
        PromptDialog dialog = new PromptDialog(this, true, map, new PromptDialog.PromptDialogCallback() {

            @Override
            public void onConfirm() {
                FindPasswordWebview.start(LetvLoginActivity.this);
            }
        }, new PromptDialog.PromptDialogCancelCallback() {

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /*** 输入验证 */
    private boolean validateInput() {
        // The password is checked first and the captcha second, so only the first failure is
        // reported. The username is not checked here because the button is enabled only when it is
        // non-empty.
        boolean isRight = false;
        if (!LetvUtils.isPasswordValid(mPassword)) {
            UITools.showToast(LetvLoginActivity.this,
                    getString(R.string.login_password_hintpass_text));
            password_line_tv.setBackgroundResource(android.R.color.holo_red_light);
            password_edittext.requestFocus();
        } else if (mCaptchaLayout.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(getvf_edittext.getText().toString())) {
            UITools.showToast(LetvLoginActivity.this,
                    getString(R.string.login_vf_hint_text));
            getvf_line_tv.setBackgroundResource(android.R.color.holo_red_light);
        } else {
            isRight = true;
        }
        return isRight;
    }

    /*** 刷新验证码 */
    final void refreshVerifyCode() {
        // When the network is available, the callback replaces both the image and mToken, so the
        // next submitLogin sends the token that belongs to the image on screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            UITools.showToastRes(this, R.string.net_no);
        } else {
            GetResponseTask.getInstance().requestCaptchaImage(this, new VfResponseCallback() {
                @Override
                public void onVfImage(Bitmap bp, String token) {
                    mCaptchaImageView.setImageBitmap(bp);
                    mCaptchaImageView.setScaleType(ImageView.ScaleType.FIT_START);
                    mToken = token;
                }
            });
        }
    }

    /**
     * Set to false once a suggestion has been picked, so the popup does not reopen; the popup's
     * dismiss listener sets it back to true.
     */
    boolean mEmailHintCanBeShow = true;

    /*** 输入框输入字符发生变化后监听类 */
    class LoginOnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void afterTextChanged(Editable edit) {
            // Values are trimmed, so "  bob " is stored as "bob" and a password made only of
            // spaces counts as empty.
            mUsername = username_edittext.getText().toString().trim();
            mPassword = password_edittext.getText().toString().trim();
            vf_code = getvf_edittext.getText().toString().trim();

            if (!TextUtils.isEmpty(mUsername)) {
                username_line_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.account_input));
            } else {
                username_line_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.account));
            }

            if (!TextUtils.isEmpty(mPassword)) {
                password_line_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.password_input));
            } else {
                password_line_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.password));
            }
            if (!TextUtils.isEmpty(vf_code)) {
                getvf_line_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.verificationcode_imageview_input));
            } else {
                getvf_line_iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.verificationcode_imageview));
            }
            // Both the username and the password must be non-empty; when the captcha row is
            // visible vf_code must be too. Example: username "a", password "b", visible captcha
            // left empty gives a disabled button.
            if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                // 输入框时线条颜色
                username_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);
                password_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);

                if (mCaptchaLayout.getVisibility() == View.VISIBLE) {
                    getvf_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);
                    if (!TextUtils.isEmpty(vf_code)) {
                        btn_login.setEnabled(true);
                        btn_login.setBackgroundResource(R.drawable.btn_blue_selecter);
                        btn_login.setTextColor(getResources().getColor(
                                R.color.letv_color_ffffff));
                    } else {
                        btn_login.setEnabled(false);
                        btn_login.setBackgroundResource(R.drawable.btn_enable);
                        btn_login.setTextColor(getResources().getColor(
                                R.color.login_color_8dc6ed));
                    }
                } else if (mCaptchaLayout.getVisibility() == View.GONE) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.btn_blue_selecter);
                    btn_login.setTextColor(getResources().getColor(
                            R.color.letv_color_ffffff));
                }
            } else {
                btn_login.setEnabled(false);
                btn_login.setBackgroundResource(R.drawable.btn_enable);
                btn_login.setTextColor(getResources().getColor(
                        R.color.login_color_8dc6ed));
                username_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);
                password_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);
            }

            // Uses the first '@': "bob@" leaves an empty remainder and opens the suggestions,
            // while "a@b@" leaves "b@" and does not.
            if (mUsername.contains("@")) {
                int mark = mUsername.indexOf("@");
                String last = mUsername.substring(mark + 1);

                if (TextUtils.isEmpty(last)) {
                    if (mEmailHintCanBeShow) {
                        showEmailHint();
                    }
                }
            }
        }
    }

    /**
     * Set from the ISFIRSTPAGE extra in initViews and read there to hide both top icons.
     */
    private boolean flagIsChanged = false;

    /*** 展示邮箱填充框 */
    private void showEmailHint() {
        // The popup is anchored to the username field and given the current text as its prefix.
        HintEmailPopwindow emailPop = new HintEmailPopwindow(username_edittext,
                mUsername, this, new PopWindowCallback() {

                    @Override
                    public void onPopMessage(String email) {
                        // Cleared before setText because setText runs afterTextChanged again, and
                        // with the flag still true a completed address could reopen the popup.
                        mEmailHintCanBeShow = false;
                        username_edittext.setText(email);
                        username_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);
                        password_line_tv.setBackgroundResource(R.color.letv_color_b7b7b7);
                        Editable etable = username_edittext.getText();
                        Selection.setSelection(etable, etable.length());
                    }
                });
        emailPop.togglePopup(username_edittext);
        // Once the popup closes, another trailing '@' can show it again.
        emailPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mEmailHintCanBeShow = true;
            }
        });
    }

    /**
     * Result code that a child activity returns after logging in; onActivityResult passes its
     * "userBean" extra to the callback, returns the same data to this activity's caller and
     * finishes.
     */
    private static final int LOGIN_RESULT_CODE = 250;

    /*** qq登录的监听 */
    public void loginQq() {
        // 如果session无效，开始登录授权
        if (!mTencent.isSessionValid()) {
            // With no valid session it starts the OEM login, whose result reaches BaseUiListener;
            // with a valid session this tap only logs out and no login request is sent.
            mTencent.loginWithOEM(LetvLoginActivity.this, SCOPE, new BaseUiListener(),
                    "10000144", "10000144", "xxxx");
        } else {
            // 如果session 有效，注销当前session
            mTencent.logout(LetvLoginActivity.this);
        }
    }

    private void requestQqLogin() {
        // Uses the static accessToken and openId that handleLoginResult has just set, along with
        // the QQ app id.
        GetResponseTask.getInstance().loginByCode(accessToken, openId,
                LetvLoginSdkManager.qqAppId, new SimpleResponse<UserBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<UserBean> request,
                            UserBean t, DataHull mDataHull,
                            VolleyResponse.NetworkResponseState state) {
                        super.onNetworkResponse(request, t, mDataHull, state);
                        LogInfo.logTag("==Y==QQ==", state + "==!=" + mDataHull.token);
                        if (t != null) {
                            // Status 1 notifies success; status 0 with a message shows that
                            // message; any other reply is ignored.
                            if (t.getStatus() == 1) {
                                UITools.showToastWithFlag(LetvLoginActivity.this, R.string.login_success,
                                        LetvLoginSdkManager.showLoginSuccessToast);
                                LoginSuccess.getInstance().notifyLoginSuccess(t);
                            } else if (t.getStatus() == 0
                                    && !TextUtils.isEmpty(t.getMessage())) {
                                UITools.showToast(LetvLoginActivity.this, t.getMessage());
                            }
                        }

                    }
                });
    }

    private void logWeiboToken(boolean existed) {
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(mWeiboAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, mWeiboAccessToken.getToken(), date);
        if (existed) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }
    }

    /*
     * 重写activity的onactivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogInfo.log("LOGIN_DEBUG login success onActivityResult resultCode ==" + resultCode
                + " data == " + data);

        // A child-activity login is passed straight on to the LoginSuccess callback, if one is
        // set, and closes this screen too.
        if (resultCode == LOGIN_RESULT_CODE) {
            LogInfo.log("LOGIN_DEBUG login success onActivityResult ======== ");
            LoginSuccessCallBack callBack = LoginSuccess.getInstance().getCallBack();
            if (callBack != null) {
                callBack.onLoginSuccess(LoginSuccessCallBack.LoginSuccessState.LOGINSUCCESS,
                        (UserBean) data.getExtras().get("userBean"));
            }

            setResult(LOGIN_RESULT_CODE, data);
            finish();
        } else {
            // Results that do not carry the login code go to the SDK chosen by the last QQ or
            // Weibo tap; any other configType is ignored.
            if (configType == 1) {
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new BaseUiListener());
            } else if (configType == 2) {
                if (weiboSsoHandler != null) {
                    weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }
    }

    private void requestSinaLogin() {
        // Exchanges the Weibo token and uid held in mWeiboAccessToken for an account login.
        GetResponseTask.getInstance().loginByAccount(mWeiboAccessToken.getToken(),
                mWeiboAccessToken.getUid(), new SimpleResponse<UserBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<UserBean> request,
                            UserBean t, DataHull mDataHull,
                            VolleyResponse.NetworkResponseState state) {
                        super.onNetworkResponse(request, t, mDataHull, state);
                        LogInfo.logTag("==Y==Sina=", state + "==!=" + mDataHull.token);
                        if (t != null) {
                            if (t.getStatus() == 1) {
                                UITools.showToastWithFlag(LetvLoginActivity.this, R.string.login_success,
                                        LetvLoginSdkManager.showLoginSuccessToast);
                                LoginSuccess.getInstance().notifyLoginSuccess(t);
                            } else if (t.getStatus() == 0
                                    && !TextUtils.isEmpty(t.getMessage())) {
                                UITools.showToast(LetvLoginActivity.this, t.getMessage());
                            }
                        }
                    }
                });
    }

    /*
     * 微博授权回调，授权完成后用获得的 Token 请求登录
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mWeiboAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mWeiboAccessToken.isSessionValid()) {
                logWeiboToken(false);
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(LetvLoginActivity.this,
                        mWeiboAccessToken);
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
            }

            requestSinaLogin();
        }

        @Override
        public void onCancel() {
            // The user backed out of Weibo authorization; only a long toast is shown.
            Toast.makeText(LetvLoginActivity.this,
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is shown directly in a long toast.
            Toast.makeText(LetvLoginActivity.this,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shared by loginQq and onActivityResult; it expects the QQ response to be a JSONObject.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            handleLoginResult((JSONObject) response);
        }

        protected void handleLoginResult(JSONObject values) {
            // Both keys must be present: a missing key throws JSONException before requestQqLogin,
            // so no login request is made.
            try {
                openId = values.getString("openid");
                accessToken = values.getString("access_token");
                requestQqLogin();
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        /**
         * QQ errors and cancellations are ignored, with no message shown.
         */
        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setActivity in initViews so that LoginSuccess no longer points at this
        // destroyed activity.
        LoginSuccess.getInstance().clearActivity();
    }
}
