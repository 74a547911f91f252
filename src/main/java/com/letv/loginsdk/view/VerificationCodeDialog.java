/*
 * Shows a captcha dialog that fetches a captcha image and token, takes a typed code and passes
 * both back through a callback. Building the views requests the first image, and tapping the image
 * requests a new one; each response replaces the shown bitmap and the stored token. A text watcher
 * enables the confirm button only for valid input, and confirming passes the latest code and token
 * to the callback, if set, before dismissing.
 */
package com.letv.loginsdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.letv.loginsdk.R;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.task.VfResponseCallback;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;

public class VerificationCodeDialog extends Dialog {

	private Context context;
	private EditText codeEdit;
	private Button sureButton;
	ImageView captchaImage;
	VerificationCodeDialogCallback callback;
	String inputCode;
	String captchaToken;

	public VerificationCodeDialog(Context context, VerificationCodeDialogCallback callback) {
		super(context, R.style.prompt_dialog_with_corner);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verficationcode_dialog_layout);
		initViews();
	}

	private void initViews() {
		codeEdit = (EditText) findViewById(R.id.verificationCode_dialog_edit);
		captchaImage = (ImageView)findViewById(R.id.verificationCode_dialog_imageview);
		sureButton = (Button) findViewById(R.id.verfication_dialog_sure_btn);
		// Starts disabled with the same look the watcher gives invalid input, since the field is
		// empty before any typing.
		sureButton.setEnabled(false);
		sureButton.setBackgroundResource(R.drawable.btn_enable);
		sureButton.setTextColor(context.getResources().getColor(R.color.login_color_8dc6ed));
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(callback != null) {
					// captchaToken stays null until the first image response arrives, and
					// inputCode is only set after the text first changes.
					callback.onVerify(inputCode, captchaToken);
				}
				dismiss();
			}
		});

		captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				loadCaptcha();
            }
        });

		codeEdit.addTextChangedListener(new LoginOnTextChangeListener());
		loadCaptcha();
	}

	final void loadCaptcha() {
		// With no network only a toast is shown, so the current image and token are kept.
		if (!NetworkUtils.isNetworkAvailable()) {
			UITools.showToast(context, R.string.net_no);
        } else {
			GetResponseTask.getInstance().requestCaptchaImage(context, new VfResponseCallback() {
				@Override
				public void onVfImage(Bitmap bitmap, String captchaToken) {
					captchaImage.setImageBitmap(bitmap);
					// Qualified because the parameter shadows the field; each later response
					// overwrites the earlier token.
					VerificationCodeDialog.this.captchaToken = captchaToken;
				}
			});
        }
    }

	class LoginOnTextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			inputCode = codeEdit.getText().toString().trim();
			int length = inputCode.length();
			// Length is counted after trimming, so " 12a4 " becomes "12a4", length 4, and enables
			// the button, while "123" or "12345" disables it.
			if (TextUtils.isEmpty(inputCode) || length != 4) {
				sureButton.setEnabled(false);
				sureButton.setBackgroundResource(R.drawable.btn_enable);
				sureButton.setTextColor(context.getResources().getColor(R.color.login_color_8dc6ed));
			} else {
				sureButton.setEnabled(true);
				sureButton.setBackgroundResource(R.drawable.btn_blue_selecter);
				sureButton.setTextColor(context.getResources().getColor(R.color.letv_color_ffffff));
			}
		}
	}

	/**
	 * Receives the typed code and the token of the most recently loaded image.
	 */
	public interface VerificationCodeDialogCallback {
		void onVerify(String captcha, String captchaToken);
	}

}
