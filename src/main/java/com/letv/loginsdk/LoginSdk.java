/*
 * Entry points the host app calls to open login-related screens. Each method registers the
 * caller's callback on a singleton, LoginSuccess or ModifyNickNameSuccess, and opens a screen that
 * can report back through it. login checks a stored SSO token with the server. If the token is
 * still valid it goes to the personal info page; otherwise it goes to the share login screen.
 */
package com.letv.loginsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.letv.loginsdk.activity.LetvLoginActivity;
import com.letv.loginsdk.activity.LetvLoginShareActivity;
import com.letv.loginsdk.activity.MessageLoginActivity;
import com.letv.loginsdk.activity.ModifyNickNameActivity;
import com.letv.loginsdk.activity.PersonalInfoActivity;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.LoginSuccessCallBack;
import com.letv.loginsdk.callback.ModifyNickNameSuccess;
import com.letv.loginsdk.callback.ModifyNickNameSuccessCallBack;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.NetworkUtils;
import com.letv.loginsdk.utils.UITools;
import com.letv.loginsdk.view.ShortcutNicknameDialog;

public class LoginSdk implements LoginSdkInterfece {

	/**
	 * 进入个人信息界面
	 */
	@Override
	public void login(final Activity activity, LoginSuccessCallBack loginSuccess) {

		// Registered before any branch, so whichever screen opens later can report success through
		// LoginSuccess.
		LoginSuccess.getInstance().setCallBack(loginSuccess);

		final PreferencesManager pm =  PreferencesManager.getInstance();
		final String mToken = pm.getSsoToken();
		LogInfo.log("TKR 登陆时的 ssoToken == " + (TextUtils.isEmpty(mToken) ? "empty" : "***"));
		// When share login is disabled or no token is stored, the share login screen opens
		// directly.
		if (LetvLoginSdkManager.enableShareLogin) {


			if (!TextUtils.isEmpty(mToken)) {//已登录  直接进入个人信息页

				// Without a network only a message is shown, and no login screen is started.
				if (!NetworkUtils.isNetworkAvailable()) {
					UITools.showMessage(activity, R.string.net_no);
				}else {
					GetResponseTask.getInstance().judgeLogin(mToken,
							new SimpleResponse<JudgeLoginBean>() {
								@Override
								public void onNetworkResponse(VolleyRequest<JudgeLoginBean> request, JudgeLoginBean bean, DataHull hull, VolleyResponse.NetworkResponseState state) {
									LogInfo.log("MVL判断账号是否登录 返回 == " +
											state);
									// On SUCCESS with a bean, the personal info page opens with
									// its uid and the stored token; a null bean opens nothing.
									if (state == VolleyResponse.NetworkResponseState.SUCCESS) {

										if (bean != null) {
											LogInfo.log("MVL判断账号是否登录 返回 == " + state + "  result ==" + bean.getUid());
											PersonalInfoActivity.start(activity, bean.getUid(), mToken);

										}
									} else {
										// A hull.size of 1014 clears the stored token, so the next
										// login skips the server check; any other failure shows
										// hull.token as a toast. Both cases then open the share
										// login screen.
										if(hull.size==1014){//清除token
											pm.setSsoToken("");
											LogInfo.log("TKR 登陆时的 ssoToken 失效后删除== " + pm.getSsoToken());
										}else {
											UITools.showToast(activity,hull.token);
										}
										LetvLoginShareActivity.launch(activity);
									}
								}
							});
				}
			}else {
				LetvLoginShareActivity.launch(activity);
			}
		}else {
			LetvLoginShareActivity.launch(activity);
		}
	}

	/**
	 * 调用SDK首页
	 * @param activity
	 * @param canRegister
	 * @param showVendorLogin
	 * @param loginSuccess  登陆成功回调
	 */
	public void loginWithActivity(Activity activity,boolean canRegister,
			boolean showVendorLogin, LoginSuccessCallBack loginSuccess) {
		LoginSuccess.getInstance().setCallBack(loginSuccess);
		// showVendorLogin and canRegister pass through to LetvLoginActivity, along with the fixed
		// true and null arguments.
		LetvLoginActivity.startWithUsername(activity,showVendorLogin,true,null,canRegister);
	}

	/**
	 * 进入短信验证登陆界面
	 * @param activity
	 * @param loginSuccess  登陆成功回调
	 */
	public void loginByMessage(Activity activity,boolean canRegister,
			boolean showVendorLogin, LoginSuccessCallBack loginSuccess) {
		LoginSuccess.getInstance().setCallBack(loginSuccess);
		MessageLoginActivity.startWithFlags(activity,showVendorLogin,canRegister);
	}
	
	/**
	 * 设置昵称，快捷登录和第三方登录时用到
	 * @param activity
     * @param isQuickLogin 是否是快捷登录
	 * 							true：快捷登录
	 * 							false：第三方登录
	 * @param defaultName
	 * @param uid
	 */
	public void showNicknameDialog(final Activity activity, boolean isQuickLogin,
							final String defaultName, final String uid,
								   ModifyNickNameSuccessCallBack modifyNickNameSuccess) {
		ShortcutNicknameDialog shortcutNicknameDialog = new ShortcutNicknameDialog(activity, isQuickLogin, new ShortcutNicknameDialog.ShortcutNicknameDialogCallback() {
			@Override
			public void onConfirm() {
				ModifyNickNameActivity.startWithShortcut(true, defaultName, uid, activity);
			}
		});
		// Back presses and outside touches cannot cancel the dialog. Its confirm action starts
		// ModifyNickNameActivity with true, the default name and the uid.
		shortcutNicknameDialog.setCancelable(false);
		shortcutNicknameDialog.show();
		ModifyNickNameSuccess.getInstance().setCallBack(modifyNickNameSuccess);
	}
}
