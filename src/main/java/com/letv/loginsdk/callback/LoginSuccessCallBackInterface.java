/*
 * Contract for receiving a success state and the result bean after login.
 */
package com.letv.loginsdk.callback;

import com.letv.loginsdk.bean.LetvBaseBean;

public interface LoginSuccessCallBackInterface {

      void onLoginSuccess(LoginSuccessCallBack.LoginSuccessState state, LetvBaseBean result);

}
