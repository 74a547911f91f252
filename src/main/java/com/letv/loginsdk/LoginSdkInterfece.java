/*
 * Contract for starting a login flow from an Activity with a success callback.
 */
package com.letv.loginsdk;

import android.app.Activity;

import com.letv.loginsdk.callback.LoginSuccessCallBack;

public interface LoginSdkInterfece {

	public  void login(Activity activity, LoginSuccessCallBack loginSuccess);
}
