/*
 * Runs the phone-number login screen, which asks the server to text a login code to the entered
 * number and then opens MessageAuthCodeActivity. The static launchers record in static flags which
 * of the back and close buttons to show, and initViews reads those flags when it builds the
 * screen. A text watcher enables the send button only while the number field holds non-blank text.
 * requestAuthCode may open a VerificationCodeDialog whose token and code are kept in fields and
 * sent with each later request. onActivityResult takes the chosen country's dialing code and flag
 * from the country chooser, and passes a login success back to the registered callback and the
 * calling activity.
 */
package com.letv.loginsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.GSMInfo;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.ImageSDCardCacheHelper;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.ClearEditText;
import com.letv.loginsdk.view.VerificationCodeDialog;

public class MessageLoginActivity extends Activity implements View.OnClickListener {

	ClearEditText phoneNumberInput;
	private TextView phoneNumberLine;
	private RelativeLayout phoneCodeLayout;
	ImageView phoneCodeImage;
	/**
	 * Dialing code of the chosen country, replaced by onActivityResult; "86" is never added to the
	 * number sent.
	 */
	String countryCode = "86";
	private TextView servicePhoneText, serviceAgreementText;
	private Button shortRegisterButton;
	/**
	 * Both stay null until the verification dialog succeeds, and are then sent with every later
	 * code request.
	 */
	String verificationToken;
	String verificationCode;
	private ImageView backButton, closeButton, phoneNumberIcon;
	/**
	 * Static, so the value is shared by every instance and set by the launchers rather than passed
	 * in the Intent.
	 */
	private static boolean closeMode;
	private static boolean hideNavigation = false;
	/**
	 * Flag image passed to the country chooser, then replaced by the one it returns.
	 */
	private String flagImageUrl = "http://images.example/lc03_iscms/201512/29/17/52/d4e21d23a37843af9ecca4d501e71649.png";
	/**
	 * True while the current request is a retry made after the verification dialog, so a second
	 * refusal also shows the server message.
	 */
	boolean isRequest = false;

	public static void start(Activity context, boolean closeImage) {
		Intent intent = new Intent(context, MessageLoginActivity.class);
		context.startActivityForResult(intent, 0);
		closeMode = closeImage;
		hideNavigation = false;
	}

	public static void startWithFlags(Activity context, boolean closeImage, boolean hideTitle) {
		Intent intent = new Intent(context, MessageLoginActivity.class);
		context.startActivityForResult(intent, 0);
		closeMode = closeImage;
		hideNavigation = hideTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_login_activity);
		initViews();
	}

	private void initViews() {
		phoneNumberLine = (TextView) findViewById(R.id.phone_number_line_tv);
		phoneCodeLayout = (RelativeLayout) findViewById(R.id.message_register_phone_code_relativelayout);
		phoneCodeImage = (ImageView) findViewById(R.id.message_phone_code_imageview);
		phoneCodeImage.setImageDrawable(getResources().getDrawable(R.drawable.china));
		backButton = (ImageView) findViewById(R.id.imageView_MessageLoginActivity_Back);
		closeButton = (ImageView) findViewById(R.id.imageView_MessageLoginActivity_Close);

		// hideNavigation overrides closeMode, so with both true neither button is shown.
		if (hideNavigation) {
			backButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		} else {
			if (closeMode) {
				backButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
			}
		}

		phoneNumberInput = (ClearEditText) findViewById(R.id.message_register_phone_number_et);
		phoneNumberIcon = (ImageView) findViewById(R.id.phone_number_iamgeview);

		shortRegisterButton = (Button) findViewById(R.id.short_register_btn);
		servicePhoneText = (TextView) findViewById(R.id.service_phonenumber);
		servicePhoneText.setPaintFlags(servicePhoneText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		serviceAgreementText = (TextView) findViewById(R.id.click_service_agreement);
		serviceAgreementText.setOnClickListener(this);
		servicePhoneText.setOnClickListener(this);
		phoneCodeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		shortRegisterButton.setOnClickListener(this);
		phoneNumberInput.addTextChangedListener(new LoginOnTextChangeListener());

		// Starts disabled because the field starts empty; the text watcher changes this on each
		// edit.
		shortRegisterButton.setEnabled(false);
		shortRegisterButton.setBackgroundResource(R.drawable.btn_enable);

		GSMInfo info = LetvUtils.getGSMInfo(this);
		if (info != null) {
			LogInfo.log("ZSM getAuthCodeClick ==  " + info.latitude + "  " + info.longitude + "  " + info.lac + "  " + info.cid);
		}
	}

	@Override
	public void onClick(View v) {
		// Opening the country chooser needs the network, presumably because it loads country data
		// and flags.
		if (v == phoneCodeLayout) {
			if (!NetworkUtils.isNetworkAvailable()) {
				UITools.showToast(this, R.string.net_no);
				return;
			}
			ChooseCountryAreaActivity.start(this, flagImageUrl);

		} else if (v == backButton || v == closeButton) {
			finish();
		} else if (v == shortRegisterButton) {
			if (validatePhoneNumber()) {
				requestAuthCode();
			}
		} else if (v == servicePhoneText) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:400 000 0000"));
			startActivity(intent);
		}

		// A separate if rather than else-if, but only one branch can match since v is a single
		// view.
		if (v == serviceAgreementText) {
			if (!NetworkUtils.isNetworkAvailable()) {
				UITools.showToast(this, R.string.hot_play_error_net_null);
			} else {
				WebViewActivity.start(this);
			}
		}

	}

	class LoginOnTextChangeListener implements TextWatcher {
		public LoginOnTextChangeListener() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field itself rather than s and trims it, so a field holding only spaces
			// keeps the button disabled.
			String phoneNumber = phoneNumberInput.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNumber)) {
				phoneNumberIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone_input));
				// Resets the underline from the red that validatePhoneNumber sets on an empty
				// submit.
				phoneNumberLine.setBackgroundResource(R.color.letv_color_b7b7b7);
				shortRegisterButton.setEnabled(true);
				shortRegisterButton.setBackgroundResource(R.drawable.btn_blue_selecter);
				shortRegisterButton.setTextColor(getResources().getColor(R.color.letv_color_ffffff));
			} else {
				phoneNumberIcon.setImageDrawable(getResources().getDrawable(R.drawable.phone));
				shortRegisterButton.setEnabled(false);
				shortRegisterButton.setBackgroundResource(R.drawable.btn_enable);
				shortRegisterButton.setTextColor(getResources().getColor(R.color.login_color_8dc6ed));
			}
		}
	}

	/**
	 * Only checks that the field is not blank; the number's format is left to the server.
	 */
	private boolean validatePhoneNumber() {
		if (TextUtils.isEmpty(phoneNumberInput.getText().toString().trim())) {
			UITools.showToast(this, R.string.input_phone_num);
			phoneNumberInput.requestFocus();
			phoneNumberLine.setBackgroundResource(android.R.color.holo_red_light);
			return false;
		}
		return true;
	}

	final void requestAuthCode() {
		if (!NetworkUtils.isNetworkAvailable()) {
			UITools.showToast(this, R.string.net_no);
			return;
		}
		// The mainland code 86 is not put in front of the number
		GetResponseTask.getInstance().requestSendCode((countryCode.equals("86") ? "" : countryCode) + phoneNumberInput.getText().toString().trim(), verificationToken, verificationCode, "shortloginreg", new SimpleResponse<ClientSendCodeBean>() {

			@Override
			public void onNetworkResponse(VolleyRequest<ClientSendCodeBean> request, ClientSendCodeBean result, DataHull rawData, VolleyResponse.NetworkResponseState state) {

				LogInfo.log("ZSM getAuthCodeClick ==  " + state);
				switch (state) {
				case SUCCESS:
					// A SUCCESS state with no parsed body is ignored with no message, and any
					// other state is ignored as well.
					if (result == null) {
						return;
					}
					if ("1".equals(result.getStatus())) {
						isRequest = false;
						UITools.showToast(MessageLoginActivity.this, R.string.message_send_success);
						MessageAuthCodeActivity
								.startWithVerification(MessageLoginActivity.this, false, (countryCode.equals("86") ? "" : countryCode) + phoneNumberInput.getText().toString().trim(), verificationToken, verificationCode);

					} else if (result.getErrorCode() == 1037 || result.getErrorCode() == 1048) {
						// A verification code is needed before the message can be sent
						new VerificationCodeDialog(MessageLoginActivity.this, new VerificationCodeDialog.VerificationCodeDialogCallback() {
							@Override
							public void onVerify(String token, String code) {
								verificationToken = token;
								verificationCode = code;
								requestAuthCode();
								isRequest = true;
							}
						}).show();

						// On the first refusal isRequest is false, so only the dialog is shown; if
						// the retry is refused again, the server message is shown too.
						if (isRequest) {
							isRequest = false;
							UITools.showMessage(MessageLoginActivity.this, result.getMessage());
						}

					} else {
						isRequest = false;
						UITools.showMessage(MessageLoginActivity.this, result.getMessage());
					}
					break;
				default:
					break;
				}

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A country area was chosen
		if (resultCode == 8192) {
			// Assumes the chooser always returns extras with IMAGEDATA and COUNTRYCODE when it
			// uses result code 8192.
			Bundle countryData = data.getExtras();
			flagImageUrl = countryData.getString("IMAGEDATA");
			countryCode = countryData.getString("COUNTRYCODE");
			ImageSDCardCacheHelper.getInstance().loadImage(flagImageUrl, new ImageSDCardCacheHelper.ImageDownloadCallBack() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					// The flag keeps its old image if loading fails and the callback gets null.
					if (bitmap != null) {
						phoneCodeImage.setImageBitmap(bitmap);
					}
				}
			});
		}
		// Login succeeded
		if (resultCode == 250) {
			LogInfo.log("ZSM login success onActivityResult ======== ");
			LoginSuccessCallBack callBack = LoginSuccess.getInstance().getCallBack();

			if (callBack != null) {
				callBack.onLoginSuccess(LoginSuccessCallBack.LoginSuccessState.LOGINSUCCESS, (UserBean) data.getExtras().get("userBean"));
			}
			// Passes the same result code and data up to the activity that started this screen, so
			// the success reaches it as well.
			this.setResult(250, data);
			finish();
		}
	}
}
