/*
 * Shows the current nickname in an edit box with a save button. save sends the trimmed text to the
 * account service through GetResponseTask.updateUserInfo. On success it informs the
 * ModifyNickNameSuccess singleton and returns RESULT_OK with the new "nickname". On failure it
 * shows a toast and the screen stays open.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UpdateUserInfoBean;
import com.letv.loginsdk.callback.ModifyNickNameSuccess;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;

/**
 * Edits the nickname and saves it to the account; the new nickname goes to the
 * ModifyNickNameSuccess callback.
 */
public class ModifyNickNameActivity extends Activity {

	private EditText nicknameEdit;
	/**
	 * Read from the "uid" extra in onCreate; save sends it with the new nickname.
	 */
	private String uid;

	public static void start(String nickname, String uid, Activity activity) {
		// Same as startWithShortcut with shortcut false.
		startWithShortcut(false, nickname, uid, activity);
	}

	/** shortcut: opened right after sign-in rather than from the profile. */
	public static void startWithShortcut(boolean shortcut, String nickname, String uid, Activity activity) {
		Intent intent = new Intent(activity, ModifyNickNameActivity.class);
		intent.putExtra("shortcut", shortcut);
		intent.putExtra("nickname", nickname);
		intent.putExtra("uid", uid);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getIntent().getStringExtra("uid");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nicknameEdit = new EditText(this);
		nicknameEdit.setText(getIntent().getStringExtra("nickname"));
		Button saveButton = new Button(this);
		saveButton.setText(R.string.ensure);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces at either end are dropped before saving, so "  ab " is saved as "ab".
				save(nicknameEdit.getText().toString().trim());
			}
		});
		layout.addView(nicknameEdit);
		layout.addView(saveButton);
		setContentView(layout);
	}

	void save(final String nickname) {
		// An empty or all-space entry does nothing at all, with no message.
		if (TextUtils.isEmpty(nickname)) {
			return;
		}
		// Checked before sending, so an offline device gets the net_no toast and no request is
		// made.
		if (!NetworkUtils.isNetworkAvailable()) {
			UITools.showToast(this, R.string.net_no);
			return;
		}
		GetResponseTask.getInstance().updateUserInfo(uid, nickname, new SimpleResponse<UpdateUserInfoBean>() {
			@Override
			public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request, UpdateUserInfoBean result,
					DataHull hull, VolleyResponse.NetworkResponseState state) {
				if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
					// The callback gets the nickname that was sent, not one read back from the
					// result bean, plus null as its second argument.
					ModifyNickNameSuccess.getInstance().notifyNickNameModified(nickname, null);
					setResult(RESULT_OK, new Intent().putExtra("nickname", nickname));
					finish();
				} else if (!TextUtils.isEmpty(hull.token)) {
					UITools.showToast(ModifyNickNameActivity.this, hull.token);
				} else {
					UITools.showToast(ModifyNickNameActivity.this, R.string.net_no);
				}
			}
		});
	}
}
