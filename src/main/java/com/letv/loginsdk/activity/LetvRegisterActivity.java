/*
 * Handles the first step of phone registration: the user types a phone number, can pick a country
 * code, and the number is checked with the server before moving on to the password screen.
 * initViews wires every control to onClick, and a TextWatcher enables the register button only
 * while the trimmed input is non-empty. submitPhone, validatePhone and checkPhoneRegistered run in
 * that order before LetvRegisterPasswordActivity is opened. onActivityResult takes the country
 * code and flag image chosen on the area screen. It also passes a result code of 250 from later
 * screens up to the login callback and to this screen's caller.
 */
package com.letv.loginsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.ChechMobBean;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.ImageSDCardCacheHelper;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.ClearEditText;

public class LetvRegisterActivity extends Activity implements View.OnClickListener {
	private TextView phoneNumberLine, messageRegisterTv;
	ImageView phoneCodeImage;
	private ImageView phoneNumberIcon, messageRegisterIv;
	private ClearEditText phoneNumberEdit;
	private RelativeLayout phoneCodeLayout;
	private Button registButton;
	/**
	 * Static, so it is shared by every instance; start sets it, initViews reads it to choose
	 * between the back and close icons, and checkPhoneRegistered passes it on to the password
	 * screen.
	 */
	static boolean goBackOrClose;
	private TextView servicePhone, serviceAgreement;
	private ImageView backImage, closeImage;
	/**
	 * Dialling prefix without a plus sign; "86" is special-cased in checkPhoneRegistered, and
	 * onActivityResult replaces it with the user's choice.
	 */
	String countryCode = "86";
	/**
	 * Passed to the country picker, and replaced together with countryCode when a choice comes
	 * back.
	 */
	private String flagImageUrl = "http://img.example/flags/china.png";

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letv_register_activity);
		initViews();
	}

	/**
	 * isTrue is stored in the static goBackOrClose rather than in the intent, so the new
	 * instance's initViews sees whatever value was last set.
	 */
	public static void start(Activity activity, boolean isTrue) {
		Intent intent = new Intent(activity, LetvRegisterActivity.class);
		activity.startActivityForResult(intent, 0);
		goBackOrClose = isTrue;
	}

	private void initViews() {
		context = LetvRegisterActivity.this;
		phoneNumberLine = (TextView) findViewById(R.id.phone_number_line_tv);
		messageRegisterTv = (TextView) findViewById(R.id.message_register_tv);
		messageRegisterIv = (ImageView) findViewById(R.id.message_register_iv);
		// The SMS-registration entry stays hidden as laid out unless debug logging is off.
		if (!LetvLoginSdkManager.enableDebugLog) {
			messageRegisterTv.setVisibility(View.VISIBLE);
			messageRegisterIv.setVisibility(View.VISIBLE);
		}
		phoneNumberEdit = (ClearEditText) findViewById(R.id.phone_number_edittext);
		phoneNumberIcon = (ImageView) findViewById(R.id.phone_number_iamgeview);
		phoneCodeLayout = (RelativeLayout) findViewById(R.id.phone_code_relativelayout);
		phoneCodeImage = (ImageView) findViewById(R.id.phone_code_imageview);
		phoneCodeImage.setImageDrawable(LetvRegisterActivity.this
				.getResources().getDrawable(R.drawable.china));
		registButton = (Button) findViewById(R.id.regist_btn);
		backImage = (ImageView) findViewById(R.id.imageView_registerActivity_Back);
		closeImage = (ImageView) findViewById(R.id.imageView_registerActivity_Close);
		servicePhone = (TextView) findViewById(R.id.service_phonenumber);
		servicePhone.setPaintFlags(servicePhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		serviceAgreement = (TextView) findViewById(R.id.click_service_agreement);
		serviceAgreement.setOnClickListener(this);
		servicePhone.setOnClickListener(this);
		//设置backImage和closeImage的显示隐藏
		if (goBackOrClose) {
			backImage.setVisibility(View.GONE);
			closeImage.setVisibility(View.VISIBLE);
		} else {
			backImage.setVisibility(View.VISIBLE);
			closeImage.setVisibility(View.GONE);
		}
		phoneNumberEdit.addTextChangedListener(new RegisterTextChangeListener());
		messageRegisterTv.setOnClickListener(this);
		messageRegisterIv.setOnClickListener(this);
		phoneCodeLayout.setOnClickListener(this);
		registButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		// The button starts disabled until RegisterTextChangeListener sees non-blank input.
		registButton.setEnabled(false);
		registButton.setBackgroundResource(R.drawable.btn_enable);
	}

	@Override
	public void onClick(View v) {
		// This branch returns early; the checks below are separate ifs, so each applies only when
		// v matches that view.
		if (v == messageRegisterTv || v == messageRegisterIv) {
			MessageRegisterActivity.start(LetvRegisterActivity.this);
			return;
		}
		if (v == serviceAgreement) {
			if (!NetworkUtils.isNetworkAvailable()) {
				UITools.showToast(LetvRegisterActivity.this, R.string.hot_play_error_net_null);
			} else {
				WebViewActivity.start(this);
			}
		}
		if (v == backImage || v == closeImage) {
			finish();
		}

		if (v == phoneCodeLayout) {
			if (!NetworkUtils.isNetworkAvailable()) {
				UITools.showToast(LetvRegisterActivity.this, R.string.net_no);
			} else {
				ChooseCountryAreaActivity.start(LetvRegisterActivity.this, flagImageUrl);
			}

		}
		if (v == registButton) {
			submitPhone();

		}
		if (v == servicePhone) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// Opens the dialer with the number filled in, without placing the call, so no call
			// permission is used.
			intent.setData(Uri.parse("tel:400 000 0000"));
			startActivity(intent);
		}
	}

	private void submitPhone() {
		// Only emptiness is checked here, on the untrimmed text; the number sent afterwards is
		// trimmed. Whitespace-only input cannot get here, because the watcher keeps the button
		// disabled for blank trimmed text.
		if (validatePhone(phoneNumberEdit.getText().toString())) {
			if (NetworkUtils.isNetworkAvailable()) {
				// 手机号码正确并且有网，下一步
				checkPhoneRegistered(phoneNumberEdit.getText().toString().trim());
			} else {
				UITools.showToast(LetvRegisterActivity.this, R.string.net_no);
			}
		}
	}

	private boolean validatePhone(String regStr) {
		if (TextUtils.isEmpty(regStr)) {
			UITools.showToast(context, R.string.input_phone_num);
			phoneNumberEdit.requestFocus();
			phoneNumberLine.setBackgroundResource(android.R.color.holo_red_light);
			return false;
		}
		return true;
	}

	private void checkPhoneRegistered(final String phone) {
		// The default code "86" sends the bare number; any other code is put in front, e.g.
		// countryCode "1" with phone "5551234" sends "15551234". The same string is passed to the
		// password screen.
		GetResponseTask.getInstance().checkMobileExists(countryCode.equals("86") ? "" + phone : countryCode + phone, new SimpleResponse<ChechMobBean>() {

			@Override
			public void onNetworkResponse(VolleyRequest<ChechMobBean> request, ChechMobBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
				LogInfo.logWithTag("LoginTag", "requestCheckMob onNetworkResponse == " + state);
				if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
					LogInfo.logWithTag("ResultTag", "result=" + (result != null ? result.getResult() : null));
					if (null != result) {
						// A result of exactly "1" shows the register_check_mob toast and stops
						// there; any other value, including an empty one, opens the password
						// screen. A null result on success does nothing.
						if (!TextUtils.isEmpty(result.getResult()) && result.getResult().equals("1")) {
							UITools.showToast(context, R.string.register_check_mob);
						} else {
							LetvRegisterPasswordActivity.start(LetvRegisterActivity.this, goBackOrClose, countryCode.equals("86") ? "" + phone : countryCode + phone);
						}
					}
				} else {
					// On a failed request, the toast shows only when the hull carries a non-empty
					// token text.
					if (!TextUtils.isEmpty(hull.token)) {
						UITools.showToastMessage(context, hull.token);
					}
				}
			}
		});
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
		public void afterTextChanged(Editable editable) {
			// Trims before testing, so entering only spaces leaves the button disabled and the
			// grey icon in place.
			if (!TextUtils.isEmpty(phoneNumberEdit.getText().toString().trim())) {
				phoneNumberIcon.setImageDrawable(LetvRegisterActivity.this.getResources().getDrawable(R.drawable.phone_input));
				phoneNumberLine.setBackgroundResource(R.color.letv_color_b7b7b7);
				registButton.setEnabled(true);
				registButton.setBackgroundResource(R.drawable.btn_blue_selecter);
				registButton.setTextColor(LetvRegisterActivity.this.getResources().getColor(R.color.letv_color_ffffff));
			} else {
				phoneNumberIcon.setImageDrawable(LetvRegisterActivity.this.getResources().getDrawable(R.drawable.phone));
				registButton.setEnabled(false);
				registButton.setBackgroundResource(R.drawable.btn_enable);
				registButton.setTextColor(LetvRegisterActivity.this.getResources().getColor(R.color.login_color_8dc6ed));
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 8192 comes back with the extras IMAGEDATA and COUNTRYCODE; both fields are
		// overwritten before the flag image is loaded.
		if(resultCode == 8192){
			Bundle bundle = data.getExtras();
			flagImageUrl = bundle.getString("IMAGEDATA");
			countryCode = bundle.getString("COUNTRYCODE");
			ImageSDCardCacheHelper.getInstance().loadImage(flagImageUrl, new ImageSDCardCacheHelper.ImageDownloadCallBack() {
				
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					// A failed load leaves the previous flag image in place.
					if(bitmap!=null){
						phoneCodeImage.setImageBitmap(bitmap);
					}
					
				}
			});
		} 
		// Result code 250 reports a finished login from a screen started here. It is handed to the
		// registered callback, if one exists, and then passed on to this screen's caller with the
		// same data, so the whole chain of screens closes.
		if (resultCode == 250) {
			LogInfo.log("LoginTag login success onActivityResult ======== ");
			LoginSuccessCallBack successCallBack = LoginSuccess.getInstance().getCallBack();
			if (null != successCallBack) {
				UserBean userBean = (UserBean) data.getExtras().get("userBean");
				successCallBack.onLoginSuccess(LoginSuccessCallBack.LoginSuccessState.LOGINSUCCESS, userBean);
			}
			LetvRegisterActivity.this.setResult(250, data);
			LetvRegisterActivity.this.finish();
		}
	}

}
