/*
 * Handles the password step of phone registration, opened by LetvRegisterActivity with a phone
 * number and a back-or-close flag in the intent extras. Spaces are filtered out of the password
 * field, and the next button is enabled only for trimmed lengths of 6 to 16. A click runs
 * validatePassword. Without a captcha id it first opens VerificationCodeDialog, whose callback
 * stores the captcha and calls submitRegister. submitRegister asks for a "reg" SMS code and, on
 * status "1", opens MessageAuthCodeActivity with the phone, password and captcha. A result code of
 * 250 from later screens is passed to the login callback and back up the chain.
 */
package com.letv.loginsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.ClearEditText;
import com.letv.loginsdk.view.VerificationCodeDialog;

public class LetvRegisterPasswordActivity extends Activity implements View.OnClickListener {
	private ImageView backButton, passwordIcon, plaintextIcon;
	private Button nextButton;
	private ClearEditText passwordEdit;
	private boolean goBackOrClose;
	/**
	 * password is refreshed by the text watcher from the trimmed field text, and captchaId and
	 * captchaCode by the dialog callback; submitRegister sends all three.
	 */
	String phone, password, captchaId, captchaCode;

	private InputFilter spaceFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Only an inserted piece that is exactly one space is dropped by returning "";
			// returning null accepts any other input unchanged.
			if (source.equals(" "))
				return "";
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letv_register_password_activity);
		initViews();
	}

	public static void start(Activity activity, boolean isTrue, String targetPhone) {
		Intent intent = new Intent(activity, LetvRegisterPasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("GOBACKORCLOSE", isTrue);
		bundle.putString("PHONE", targetPhone);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, so this screen expects to be launched through
		// start.
		goBackOrClose = bundle.getBoolean("GOBACKORCLOSE");
		phone = bundle.getString("PHONE");
		backButton = (ImageView) findViewById(R.id.imageView_Back);
		plaintextIcon = (ImageView) findViewById(R.id.plaintext_iamgeview);
		passwordEdit = (ClearEditText) findViewById(R.id.password_edittext);
		passwordEdit.setFilters(new InputFilter[] { spaceFilter });
		passwordIcon = (ImageView) findViewById(R.id.password_iamgeview);
		nextButton = (Button) findViewById(R.id.password_nextstep_btn);
		passwordEdit.addTextChangedListener(new RegisterTextChangeListener());
		backButton.setOnClickListener(this);
		plaintextIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.drawable.btn_enable);
		nextButton.setTextColor(getResources().getColor(R.color.login_color_8dc6ed));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
		if (v == plaintextIcon) {
			// Toggles between plain and masked display. Setting the selection afterwards puts the
			// cursor back at the end of the text.
			passwordVisible = !passwordVisible;
			if (passwordVisible) {
				plaintextIcon.setImageResource(R.drawable.eye_light);
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				plaintextIcon.setImageResource(R.drawable.eye_default);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			passwordEdit.setSelection(passwordEdit.getText().length());

		} else if (v == nextButton) {
			// 验证密码规则
			if (validatePassword()) {
				// The first click has no captchaId, so the dialog opens first. After any dialog
				// entry, later clicks reuse the stored captcha and submit at once.
				if (!TextUtils.isEmpty(captchaId))
					submitRegister();
				else
					showVerificationDialog();
			}
		}
	}

	/**
	 * True only between a dialog entry and the response to it. On errors 1037 or 1048 the dialog
	 * reopens, and the server message is shown only if the attempt came from the dialog. Example:
	 * dialog entry sets it true, the server answers 1037, the dialog shows again with the toast,
	 * and the flag goes false.
	 */
	boolean verificationPending = false;

	final void submitRegister() {
		// Without a network only a toast appears; no request is sent and the flag is left as it
		// is.
		if (!NetworkUtils.isNetworkAvailable()) {
			UITools.showToast(LetvRegisterPasswordActivity.this, R.string.net_no);
		} else {
			GetResponseTask.getInstance().requestSendCode(phone, captchaId, captchaCode, "reg", new SimpleResponse<ClientSendCodeBean>() {

				@Override
				public void onNetworkResponse(VolleyRequest<ClientSendCodeBean> request, ClientSendCodeBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
					LogInfo.log("LoginTag doGetAuthCodeTask ==  " + state);
					// A failed request or a null result produces no feedback at all.
					if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
						if ("1".equals(result.getStatus())) {
							verificationPending = false;
							UITools.showToast(LetvRegisterPasswordActivity.this, R.string.message_send_success);
							MessageAuthCodeActivity.startWithPassword(LetvRegisterPasswordActivity.this, true, phone, password, captchaId, captchaCode);
						} else if (result.getErrorCode() == 1037 || result.getErrorCode() == 1048) {
							showVerificationDialog();
							if (verificationPending) {
								verificationPending = false;
								UITools.showToastMessage(LetvRegisterPasswordActivity.this, result.getMessage());
							}
						} else {
							verificationPending = false;
							UITools.showToastMessage(LetvRegisterPasswordActivity.this, result.getMessage());
						}
					}
				}
			});
		}
	}

	private boolean passwordVisible = false;

	private boolean validatePassword() {
		// Checks the raw field text. The watcher's length limits apply to trimmed text, and
		// LetvUtils.isValidPassword gives the final verdict.
		if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			UITools.showToast(LetvRegisterPasswordActivity.this, R.string.input_password);
			passwordEdit.requestFocus();
			return false;
		}
		if (!LetvUtils.isValidPassword(passwordEdit.getText().toString())) {
			UITools.showToast(LetvRegisterPasswordActivity.this, R.string.input_right_password);
			passwordEdit.requestFocus();
			return false;
		}
		return true;
	}

	void showVerificationDialog() {
		// A new dialog is built each time. Every verify stores the id and code, overwriting
		// earlier ones, and resubmits straight away.
		new VerificationCodeDialog(this, new VerificationCodeDialog.VerificationCodeDialogCallback() {

			@Override
			public void onVerify(String id, String code) {
				captchaId = id;
				captchaCode = code;
				verificationPending = true;
				submitRegister();
			}
		}).show();
	}

	class RegisterTextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			password = passwordEdit.getText().toString().trim();
			int lenth = password.length();
			if (!TextUtils.isEmpty(password)) {
				passwordIcon.setImageDrawable(getResources().getDrawable(R.drawable.password_input));
			} else {
				passwordIcon.setImageDrawable(getResources().getDrawable(R.drawable.password));
			}
			// Length is measured after trimming, e.g. "abc123" (6) enables the button and a
			// 17-character entry disables it. The isEmpty check is already covered by the lower
			// bound.
			if (!TextUtils.isEmpty(password) && lenth >= 6 && lenth <= 16) {
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.btn_blue_selecter);
				nextButton.setTextColor(getResources().getColor(R.color.letv_color_ffffff));
			} else {
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.btn_enable);
				nextButton.setTextColor(getResources().getColor(R.color.login_color_8dc6ed));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The same 250 result handling as on the phone screen: the callback gets the user from the
		// "userBean" extra, then the result is passed to the caller with the same data and this
		// screen closes.
		if (resultCode == 250) {
			LogInfo.log("LoginTag login success onActivityResult ======== ");
			LoginSuccessCallBack successCallBack = LoginSuccess.getInstance().getCallBack();
			if (null != successCallBack) {
				UserBean userBean = (UserBean) data.getExtras().get("userBean");
				successCallBack.onLoginSuccess(LoginSuccessCallBack.LoginSuccessState.LOGINSUCCESS, userBean);
			}
			LetvRegisterPasswordActivity.this.setResult(250, data);
			LetvRegisterPasswordActivity.this.finish();
		}
	}

}
