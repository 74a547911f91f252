/*
 * Shows the accounts stored in the system account store so the user can sign in again by tapping
 * one, instead of typing credentials. A tap records the row's position, view and stored token in
 * fields, then checks that token over the network; on success it loads the profile by UID, returns
 * it with result code 250 and calls the registered login callback. A rejected token opens a dialog
 * that either re-enters login with that name or deletes the account and animates its row away.
 * Result code 250 coming back from the full login screen is passed straight up to this activity's
 * caller.
 */
package com.letv.loginsdk.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.ConductAccountInfo;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.ShowAccountNumberAdapter;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.MyListView;
import com.letv.loginsdk.view.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LetvLoginShareActivity extends Activity implements
		android.view.View.OnClickListener {

	private ImageView backButton;

	private TextView otherAccountView;

	private TextView moreAccountView;

	private ImageView pulldownView;

	private TextView servicePhoneView;

	private MyListView accountListView;

	private LinearLayout moreAccountLayout;

	/**
	 * One map per stored account, keyed KEY_LOGIN_NAME, KEY_LOGIN_UID, KEY_LOGIN_SSOTOKEN and
	 * KEY_LOGIN_NUM; filled in reverse account order by initViews.
	 */
	List<Map<String, String>> accountList = new ArrayList<Map<String, String>>();

	/**
	 * False shows at most the first two accounts; set to true, and never back, by the expand
	 * controls.
	 */
	private boolean showAllAccounts = false;
	ShowAccountNumberAdapter accountAdapter;

	/**
	 * Token, position and row of the last tapped account, shared with the network and dialog
	 * callbacks, which run after the click has returned.
	 */
	String token;
	int currentPostion;
	View currentView;

	/**
	 * Filled from the profile response and returned to the caller as the serializable extra
	 * "userBean".
	 */
	UserBean userbean = new UserBean();

	/**
	 * Chooses between this picker and the full login screen. Any account whose "LoginName" cannot
	 * be read, or a null account array, sends the user to the full login screen instead. An empty
	 * but non-null array starts neither screen.
	 */
	public static void launch(Activity activity) {

		Intent gotoLoginAccountNumberIntent;

		Account[] account = ConductAccountInfo.getInstance().getAccounts(
				activity);
		if (account != null) {
			if (account.length > 0) {
				AccountManager accountManager = AccountManager.get(activity);
				for (int i = 0; i < account.length; i++) {
					try {
						accountManager.getUserData(account[i], "LoginName");
					} catch (Exception e) {
						LogInfo.log("XYZ", "==账户显示前catch：===" + e.toString());
						LetvLoginActivity.startForResult(activity, true);
						return;
					}
				}
				LogInfo.log("XYZ", "==账户显示：===" + account.length);
				gotoLoginAccountNumberIntent = new Intent(activity,
						LetvLoginShareActivity.class);
				activity.startActivityForResult(gotoLoginAccountNumberIntent, 0);
			}
		} else {
			LetvLoginActivity.startForResult(activity, true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letv_login_share);
		initViews();
		refreshAccountList();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imageView_loginShareActivity_Back);
		otherAccountView = (TextView) findViewById(R.id.otheraccount_textView);
		moreAccountView = (TextView) findViewById(R.id.moreaccount_textView);
		pulldownView = (ImageView) findViewById(R.id.imageView_pulldown);
		servicePhoneView = (TextView) findViewById(R.id.service_phonenumber);
		servicePhoneView.setPaintFlags(servicePhoneView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		accountListView = (MyListView) findViewById(R.id.listView_show_account);
		accountListView.setVisibility(View.GONE);

		moreAccountLayout = (LinearLayout) findViewById(R.id.linearlayout_moreaccount);
		moreAccountLayout.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		otherAccountView.setOnClickListener(this);
		moreAccountView.setOnClickListener(this);
		servicePhoneView.setOnClickListener(this);
		pulldownView.setOnClickListener(this);

		AccountManager accountManager1;

		try {

			accountManager1 = AccountManager.get(this);
			Account[] aAccountList = ConductAccountInfo.getInstance()
					.getAccounts(this);

			// A null array throws here and lands in the catch below, leaving accountList empty so
			// no list is shown.
			if (aAccountList.length > 0) {
				LogInfo.log("XYZ", "==账户显示：===" + aAccountList.length);
				// Walks the array from the end, so the last stored account becomes the first row;
				// e.g. accounts [A, B, C] give rows C, B, A.
				for (int i = aAccountList.length - 1; i >= 0; i--) {
					String userName = accountManager1.getUserData(
							aAccountList[i], "LoginName");
					String userUID = accountManager1.getUserData(
							aAccountList[i], "UID");
					String ssoToken = accountManager1.getUserData(
							aAccountList[i], "SsoToken");
					String loginNum = accountManager1.getUserData(
							aAccountList[i], "Login_num");

					LogInfo.log("XYZ", "【" + i + "】" + "账户名：" + userName
							+ "  LoginNum:" + loginNum);
					Map<String, String> userData = new HashMap<String, String>();
					userData.put("KEY_LOGIN_NAME", userName);
					userData.put("KEY_LOGIN_UID", userUID);
					userData.put("KEY_LOGIN_SSOTOKEN", ssoToken);
					userData.put("KEY_LOGIN_NUM", loginNum);
					accountList.add(userData);
				}
			}
		} catch (Exception e) {
			LogInfo.log("XYZ  AccountManager", "changeList Exception: "
					+ e.toString());
		}
		LogInfo.log("XYZ===", "share listsize---" + accountList.size());

		// The "more" control appears only when a third account exists, since the collapsed list
		// already holds two.
		if (accountList.size() > 2) {
			moreAccountLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示账号列表
	 */
	private void refreshAccountList() {
		// With no accounts nothing is shown. Collapsed mode builds a new list from the first one
		// or two entries of accountList, so a row position also indexes accountList directly.
		if (accountList.size() >= 1) {
			accountListView.setVisibility(View.VISIBLE);
			if (showAllAccounts == true) {
				accountAdapter = new ShowAccountNumberAdapter(accountList,
						LetvLoginShareActivity.this);
			} else {
				List<Map<String, String>> accountList2 = new ArrayList<Map<String, String>>();
				accountList2.add(accountList.get(0));
				if (accountList.size() >= 2) {
					accountList2.add(accountList.get(1));
				}
				accountAdapter = new ShowAccountNumberAdapter(accountList2,
						LetvLoginShareActivity.this);
			}

			accountListView.setDividerHeight(0);
			accountListView.setAdapter(accountAdapter);
			accountListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							currentPostion = position;
							currentView = view;
							// Indexes the full accountList with the adapter position; this matches
							// because the collapsed list is its prefix.
							token = (String) accountList.get(position).get(
									"KEY_LOGIN_SSOTOKEN");
							verifySelectedToken();
						}
					});
		}
	}

	/**
	 * 账号验证
	 */
	final void verifySelectedToken() {
		// Uses the token field set by the click handler, so it must be called only after a row was
		// tapped.
		if (!NetworkUtils.isNetworkAvailable())
			UITools.showToast(this, R.string.net_no);
		else {
			GetResponseTask.getInstance().judgeLogin(token,
					new SimpleResponse<JudgeLoginBean>() {
						@Override
						public void onNetworkResponse(
								VolleyRequest<JudgeLoginBean> request,
								JudgeLoginBean result, DataHull hull,
								VolleyResponse.NetworkResponseState state) {
							LogInfo.logMessage("XYZ判断账号是否登录 返回 == " + state);

							if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
								if (result != null) {
									LogInfo.logMessage("XYZ判断账号是否登录 返回 == " + state
											+ "  result ==" + result.uid);
									// Stores the verified token as the current SSO token and
									// attaches it to the result before the profile is fetched.
									PreferencesManager.getInstance().saveSsoToken(token);
									result.setSsoToken(token);
									UITools.showToastIfEnabled(
											LetvLoginShareActivity.this,
											R.string.login_success,
											LetvLoginSdkManager.showLoginSuccessToast);
									fetchPersonalInfo(result.uid);

								}
							} else {

								// A hull.size of 1014 opens the delete-or-relogin dialog for the
								// tapped row; any other failure shows hull.token as a message when
								// it is non-empty, otherwise nothing.
								if (hull.size == 1014) {
									showTokenFailureDialog(currentPostion);
								} else {
									if (!TextUtils.isEmpty(hull.token)) {
										UITools.showMessage(LetvLoginShareActivity.this,
												hull.token);
									}
								}
							}
						}
					});
		}
	}

	/**
	 * 删除token失效的账户的dialog
	 * 
	 * @param position
	 */
	private void showTokenFailureDialog(final int position) {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("title", getResources().getString(
				R.string.account_token_failure_dialog_title));
		dataMap.put("content", getResources().getString(
				R.string.account_token_failure_dialog_content));
		dataMap.put("YES", getResources().getString(
				R.string.account_token_failure_dialog_Yesbutton));

		PromptDialog mDialog = new PromptDialog(LetvLoginShareActivity.this,
				false, dataMap, new PromptDialog.PromptDialogCallback() {
					@Override
					public void onConfirm() {
						LetvLoginActivity.startWithUsername(
								LetvLoginShareActivity.this, false, true,
								(String) accountList.get(currentPostion).get(
										"KEY_LOGIN_NAME"),
								false);
					}
				}, new PromptDialog.PromptDialogCancelCallback() {
					@Override
					public void onCancel() {
						Account[] accounts = ConductAccountInfo.getInstance()
								.getAccounts(LetvLoginShareActivity.this);
						// When this is the last stored account, the full login screen is started
						// and this activity finishes; the deletion and row removal below still run
						// afterwards.
						if (accounts.length == 1) {
							LogInfo.log("XYZ", "account.length是1");
							LetvLoginActivity.startForResult(
									LetvLoginShareActivity.this, false);
							finish();
						}
						ConductAccountInfo.getInstance().deleteUserData(
								LetvLoginShareActivity.this, token);
						removeAccountWithAnimation(currentView, position);
					}
				});
		mDialog.show();
	}

	/**
	 * The entry is dropped from accountList only when the slide-out animation ends, so the row
	 * stays in place while it animates. The adapter then receives the full accountList rather than
	 * the two-item prefix.
	 */
	final void removeAccountWithAnimation(View view, final int position) {
		Animation.AnimationListener listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes by the position captured when the dialog was built; this is the position
				// of the tapped row.
				accountList.remove(position);
				accountAdapter.setAccountList(accountList);
				accountAdapter.notifyDataSetChanged();
				LogInfo.log("XYZ", " mSelectList == " + accountList.size()
						+ " mAdapter ==  " + accountAdapter.getCount());
			}
		};
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.out_to_right);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		view.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		// Back finishes without setting a result; "other account" opens the full login screen,
		// whose result returns through onActivityResult.
		int oId = v.getId();

		if (oId == R.id.imageView_loginShareActivity_Back) {
			finish();
		} else if (oId == R.id.otheraccount_textView) {

			LetvLoginActivity.startForResult(LetvLoginShareActivity.this, false);

		} else if (moreAccountLayout.getVisibility() == View.VISIBLE
				&& oId == R.id.moreaccount_textView) {
			moreAccountLayout.setVisibility(View.GONE);
			showAllAccounts = true;
			refreshAccountList();
		} else if (oId == R.id.imageView_pulldown) {
			moreAccountLayout.setVisibility(View.GONE);
			showAllAccounts = true;
			refreshAccountList();

		} else if (oId == R.id.service_phonenumber) {
			// Opens the dialer with the number already filled in, without placing the call.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:000 000 0000"));
			startActivity(intent);
		}

	}

	/**
	 * UID获取个人用户信息
	 * 
	 * @param userUID
	 */
	private void fetchPersonalInfo(String userUID) {

		GetResponseTask.getInstance().requestUserInfoByUid(userUID,
				new SimpleResponse<PersonalInfoBean>() {
					@Override
					public void onCacheResponse(
							VolleyRequest<PersonalInfoBean> request,
							PersonalInfoBean result, DataHull hull,
							VolleyResponse.CacheResponseState state) {
						if (state == VolleyResponse.CacheResponseState.SUCCESS) {
							if (result != null) {
								LogInfo.log("XYZ", "username" + result.getUsername());
								userbean.setUsername(result.getUsername());
								userbean.setNickname(result.getNickname());
								userbean.setUid(result.getUid());
								userbean.setEmail(result.getEmail());
								userbean.setMobile(result.getMobile());
								userbean.setGender(result.getGender());
								userbean.setBirthday(result.getBirthday());
								userbean.setPicture(result.getPicture());
								userbean.setStatus(result.getStatus());
								userbean.setUid(result.getUserId());
								userbean.setSsoToken(token);

								// The profile travels back under the key "userBean" with result
								// code 250, the same code onActivityResult checks and passes on.
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								LogInfo.log("XYZ", "username" + userbean.getUsername());
								bundle.putSerializable("userBean", userbean);
								intent.putExtras(bundle);
								LetvLoginShareActivity.this.setResult(250,
										intent);
								// The callback is optional; when none is registered, the activity
								// result is the only way the login reaches the caller.
								LoginSuccessCallBack callback = LoginSuccess
										.getInstance().getCallBack();
								if (callback != null) {
									callback.onLoginSuccess(
											LoginSuccessCallBack.LoginSuccessState.LOGINSUCCESS,
											userbean);
								}
								finish();
							} else {
								UITools.showToast(LetvLoginShareActivity.this,
										R.string.net_no);
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 250 with data is forwarded and closes this screen; any other result
		// leaves the account list open.
		if (resultCode == 250 && data != null) {
			setResult(250, data);
			finish();
		}
	}
}
