/*
 * Holds the login SDK's global settings and third-party credentials in static fields and handles
 * the WeChat login steps. init stores the host app's context and feature flags, then asks
 * GetResponseTask for service data. onAccessTokenResult exchanges a WeChat authorization code for
 * tokens, saves them, and passes them to onWxLogin. onWxLogin registers the account and reports
 * success through the LoginSuccess singleton. The callback methods write into the same static
 * fields, so every instance shares one state.
 */
package com.letv.loginsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.letv.loginsdk.api.LetvRequest;
import com.letv.loginsdk.api.LoginSdkApi;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.bean.WXLoginBean;
import com.letv.loginsdk.callback.InitThirdLoginInterface;
import com.letv.loginsdk.callback.LoginSuccess;
import com.letv.loginsdk.callback.RegisterShowPersonInfoInterface;
import com.letv.loginsdk.callback.WXLoginTaskInterface;
import com.letv.loginsdk.callback.getAccessTokenByCodeInterface;
import com.letv.loginsdk.db.WXShareprefrenceKeeper;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.parser.WxLoginParser;
import com.letv.loginsdk.utils.LogInfo;
import com.letv.loginsdk.utils.UITools;

public class LetvLoginSdkManager implements InitThirdLoginInterface, RegisterShowPersonInfoInterface,WXLoginTaskInterface,getAccessTokenByCodeInterface{

	
	/**
	 * 第三方登录参数
	 */
	public static String accessToken;
	/**
	 * 第三方登录参数
	 */
	public static String openId;
	
	/**
	 * 第三方登录参数
	 */
	public static String thirdPartyAppId,thirdPartySecret,unionId,refreshToken;
	/**
	 * 是否需要刷新第三方账户信息
	 */
	public static boolean needRefreshAccount;

	public  static Context  context;
	/**应用appId**/
	public static String appId ="";
	/**应用密钥**/
	public static String appSecret="";
	
	/**是否显示toast提示登录信息**/
	public static boolean showLoginToast = true;
	/**是否显示toast提示登陆成功信息**/
	public static boolean showLoginSuccessToast = true;
	
	/**是否允许用户注册**/
	public static boolean enableRegister = true;
	/**是否允许客户端获取sso登录信息**/
	public static boolean enableSsoLogin= true;
	/**是否允许共享登录*/
	public static boolean enableShareLogin = true;
	/*启用日志打印*/
	public static boolean enableDebugLog = false;
	/**语言标识*/
	public static String language = "zh-cn";
	/**启用第三方登录的配置*/
	public static boolean enableThirdParty=false;
	/**第三方登录的应用标识：微信、QQ、微博*/
	public static String weixinAppId, weixinAppSecret, qqAppId, weiboAppKey, weiboRedirectUrl;
	/**暂停第三方登录*/
	public static boolean thirdLoginBlocked;
	
	/**
	 * Returns the context stored by init, which is null before init runs; each call also logs it.
	 */
	synchronized public static Context getContext(){
		LogInfo.log("TKR == LetvApplication onCreate 3 == "+context);
		return context ;
	}
	
	
	
	public static void init(Context context_, String app_id,boolean isthirdPartyLoginEnabled,
			boolean isShowLoginToast,
			boolean isShowLoginSuccessToast,
			boolean isEnableRegister,
			boolean isEnableSsoLogin,
			boolean isShareLogin){
		context =context_;
		appId = app_id;
		enableThirdParty=isthirdPartyLoginEnabled;
		showLoginToast=isShowLoginToast;
		showLoginSuccessToast=isShowLoginSuccessToast;
		enableRegister=isEnableRegister;
		enableSsoLogin=isEnableSsoLogin;
		enableShareLogin = isShareLogin;
		
		GetResponseTask.getInstance().requestServiceData();
    }
	
	@Override
	public void onThirdLoginInit(String appId,
			String secret,
			String unionId,
			String refreshToken,
			String accessToken,
			String openId) {


		// Copies the third-party credentials into the shared static fields, replacing any earlier
		// values.
		LetvLoginSdkManager.thirdPartyAppId = appId;
		LetvLoginSdkManager.thirdPartySecret = secret;
		LetvLoginSdkManager.unionId = unionId;
		LetvLoginSdkManager.refreshToken = refreshToken;
		LetvLoginSdkManager.accessToken = accessToken;
		LetvLoginSdkManager.openId = openId;
	}
	
	@Override
	public void showPersonInfo(boolean isRefreshAccount) {
		// Only stores the flag for later readers of needRefreshAccount.
		LetvLoginSdkManager.needRefreshAccount = isRefreshAccount;

}
	@Override
	public void onWxLogin(final String openid, String word, final Context context) {
		GetResponseTask.getInstance().registerAccount(openid,word,
				new SimpleResponse<UserBean>() {
			
					@Override
					public void onNetworkResponse(
							VolleyRequest<UserBean> request,
							UserBean result, DataHull dataHull,
							VolleyResponse.NetworkResponseState state) {
	
						
						super.onNetworkResponse(request, result, dataHull, state);
						LogInfo.log("==Y==WX=state=",state+"==!="+dataHull.token);
						// A null result is ignored. Status 1 shows the success toast and notifies
						// LoginSuccess, status 0 shows the server message when it is non-empty,
						// and any other status does nothing.
						if (result != null){


							if(result.getStatus()==1){
								// The third argument gates the toast, so showLoginSuccessToast,
								// set through init, can silence it while the success notification
								// still goes out.
								UITools.showToast(context,R.string.login_success,LetvLoginSdkManager.showLoginSuccessToast);
								LoginSuccess.getInstance().notifyLoginSuccess(result);
							}else if(result.getStatus()==0){
								if(!TextUtils.isEmpty(result.getMessage())){
									UITools.showToast(context,result.getMessage());
								}
							}
						}
					}
		});
	}
	
	@Override
	public void onAccessTokenResult(String code,String appID,String appSecret,final Context context) {
		// expires_in stays 0 and is passed to the token URL builder along with the code, app id,
		// secret and the authorization_code grant type.
		int expires_in = 0;
		LogInfo.log("TKR","getAccessTokenByCode code == "+code+"  appid == "+appID);
		
		// The request is built with the NETWORK_ONLY manner, parsed by WxLoginParser into a
		// WXLoginBean, and queued by add().
		new LetvRequest<>(WXLoginBean.class).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setUrl(LoginSdkApi.getInstance().getWXTokenByCodeUrl(expires_in,code,appID,appSecret,"authorization_code"))
			.setParser(new WxLoginParser()).setCallback(new SimpleResponse<WXLoginBean>(){
						@Override
						public void onNetworkResponse(
								VolleyRequest<WXLoginBean> request,
								WXLoginBean result, DataHull dataHull,
								VolleyResponse.NetworkResponseState state) {
							LogInfo.log("TKR","getAccessTokenByCode onNetworkResponse == "+state);
							switch(state){
							case SUCCESS:
								//	保存微信登录信息后走登陆成功流程
								LogInfo.log("TKR","wxloginbean   "+result.toString());
								// Openid and tokens are saved before the account login starts with
								// the access token and openid.
								WXShareprefrenceKeeper.saveOpenid(context,result.getOpenid());
								WXShareprefrenceKeeper.saveAccessToken(context,result.getAccessToken());
								WXShareprefrenceKeeper.saveRefreshToken(context,result.getRefreshToken());
								// Passes the access token and then the openid as the two strings
								// that registerAccount receives. The context must be an Activity,
								// because it is cast and finished right after this call.
								onWxLogin(result.getAccessToken(),result.getOpenid(),context);
								((Activity)context).finish();
								break;
							case NETWORK_ERROR:
								// After the no-network message, control falls through to default
								// and returns; any other state returns without a message.
								UITools.showMessage(context, R.string.net_no);
							default:
								return;
							
						}
						}
						@Override  
		                public void onError(VolleyRequest<WXLoginBean> request, String error) {  


							// Errors are only logged before delegating to SimpleResponse; no toast
							// or retry happens here.
							LogInfo.log("TKR","getAccessTokenByCode onErrorReport == "+error);
		                    super.onError(request, error);  
		                }
						
						})
						.add();
	}


}
