/*
 * Runs the register-by-text screen, which fetches from the server the number that registration
 * messages must be sent to and shows it. Sending is handed to the device's messaging app through
 * an ACTION_SENDTO intent addressed to the shown number. The network request starts as soon as the
 * views are bound in onCreate, and its callback fills in the number. Other taps open the service
 * agreement or close the screen.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.loginsdk.R;
import com.letv.loginsdk.api.LetvRequest;
import com.letv.loginsdk.api.LoginSdkApi;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.MessageChannelBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.network.volley.toolbox.VolleyNoCache;
import com.letv.loginsdk.parser.MessageChannelParser;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;

public class MessageRegisterActivity extends Activity implements View.OnClickListener {
	TextView phoneNumberText;
	private TextView serviceAgreementText;
	private Button sendSoonButton;
	private ImageView backButton;

	public static void start(Activity context) {
		Intent intent = new Intent(context, MessageRegisterActivity.class);
		context.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_regist_activity);
		initViews();
	}

	private void initViews() {
		serviceAgreementText = (TextView) findViewById(R.id.click_service_agreement);
		sendSoonButton = (Button) findViewById(R.id.find_password_send_soon_btn);
		phoneNumberText = (TextView) findViewById(R.id.find_password_message_number_tv);
		backButton = (ImageView) findViewById(R.id.btn_back);

		serviceAgreementText.setOnClickListener(this);
		sendSoonButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		requestPhoneNumber();
	}

	/**
	 * Network-only with a no-cache store, so each time the screen opens it fetches the number
	 * again rather than showing a stored one.
	 */
	private void requestPhoneNumber() {
		new LetvRequest<MessageChannelBean>(MessageChannelBean.class).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(LoginSdkApi.getInstance().getMsgChannelUrl())
				.setCache(new VolleyNoCache()).setParser(new MessageChannelParser()).setCallback(new SimpleResponse<MessageChannelBean>() {

					@Override
					public void onNetworkResponse(VolleyRequest<MessageChannelBean> request, MessageChannelBean result, DataHull rawData, VolleyResponse.NetworkResponseState state) {
						LogInfo.logTagged("ZSM", "getPhoneNumber onNetworkResponse == " + state);
						switch (state) {
						case SUCCESS:
							// Only the reg field of the response is used; on a network error the
							// text view keeps the layout's initial text.
							phoneNumberText.setText(result.getReg());
							LogInfo.logTagged("ZSM", "getPhoneNumber result == " + result.getReg());
							break;
						case NETWORK_NOT_AVAILABLE:
						case NETWORK_ERROR:
							UITools.showToast(MessageRegisterActivity.this, R.string.net_no);
							break;
						default:
							break;
						}
					}

				}).add();
	}

	@Override
	public void onClick(View v) {
		if (v == serviceAgreementText) {
			if (!NetworkUtils.isNetworkAvailable()) {
				UITools.showToast(this, R.string.hot_play_error_net_null);
			} else {
				WebViewActivity.start(this);
			}
		} else if (v == backButton) {
			finish();
		}
		// Uses whatever text is shown, so pressing send before the request succeeds addresses the
		// message to the layout's initial text.
		if (v == sendSoonButton) {
			Uri uri = Uri.parse("smsto:" + phoneNumberText.getText().toString().trim());
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(smsIntent);
		}
	}
}
