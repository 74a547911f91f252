/*
 * Builds the endpoint addresses and request parameters for the account service: login,
 * registration, SMS code sending, token checks, profile updates, area and country lists, and
 * third-party sign-in. Methods returning a String put their parameters into the URL. Those lists
 * are first sorted by name through ComparatorValuePair, and ParameterBuilder then joins them to
 * the address. Methods returning a HashMap leave the transport to the caller, which pairs them
 * with a matching bare address such as getLoginUrl or getRegUrl. The builders read shared static
 * values (language, appId, context) from LetvLoginSdkManager and device details from LetvUtils at
 * call time, not once.
 */
package com.letv.loginsdk.api;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.bean.GSMInfo;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.volley.toolbox.ParameterBuilder;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * API接口类
 */
public class LoginSdkApi {

	/**
	 * Volatile so the double-checked lock in getInstance cannot hand another thread a partly built
	 * object.
	 */
	private static volatile LoginSdkApi instance;

	/**
	 * Prefix for the account endpoints. The OAuth builders, the time address and the
	 * token-exchange address use their own hosts instead.
	 */
	private final String baseUrl = "https://sso.letv.com/SdkAccount/"; // 基础url

	/**
	 * Key names for common query parameters, gathered as constants.
	 */
	public interface PUBLIC_PARAMETERS {
		String MOD = "mod";

		String CTL = "ctl";

		String ACT = "act";

		String ID = "id";

		String CT = "ct";

		String VERSION = "version";

		String PCODE = "pcode";

		String LUAMOD = "luamod";

		String MARK_ID = "markid";

	}

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private LoginSdkApi() {
	}

	/**
	 * 获取LoginSdkApi实例
	 */
	public static LoginSdkApi getInstance() {
		// The unlocked check skips the lock once the instance exists. The second check inside the
		// lock stops two threads that both saw null from creating two objects.
		if (instance == null) {
			synchronized (LoginSdkApi.class) {
				if (instance == null) {
					instance = new LoginSdkApi();
				}
			}
		}
		return instance;
	}
	
	public String getTimeUrl() {
		// A fixed address with no parameters, outside the base prefix.
		return "http://api.letv.com/time";
	}

	/**
	 * 上传头像
	 */
	public String getUploadAvatarUrl() {
		// Bare address; the caller builds any upload body.
		return baseUrl + "uploadAvatar";
	}

	/**
	 * 获取消息管道Id
	 */
	public String getMsgChannelUrl() {
		String url = baseUrl + "getMsgChannel";

        // With a single entry the sort changes nothing, but the list still goes through the same
        // sort-then-build steps as the longer builders.
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getMessageChannel url == "+ParameterBuilder.buildUrlWithParams(nameValuePairs, url));

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}	

	
	/**
	 * 判断手机号是否存在
	 */
	public String getCheckMobileExistsUrl(String mobile) {
		// The mobile number is concatenated into the path as given, so only lang travels as a
		// query parameter.
		String url = baseUrl + "checkMobileExists/mobile/" + mobile;

        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "checkMobileExits url == "+ParameterBuilder.buildUrlWithParams(nameValuePairs, url));

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);		
	}
	
	/**
	 * 通过用户ID获取用户信息
	 * @param uid
	 */
	public String getUserByUidUrl(String uid) {
		// The uid is a path segment followed by a fixed dlevel of total. For uid 42 the path ends
		// in getUserByID/uid/42/dlevel/total before lang is appended.
		String url = baseUrl + "getUserByID/uid/" + uid + "/dlevel/total";
		
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getUserByUidUrl url == "+ParameterBuilder.buildUrlWithParams(nameValuePairs, url));

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}

	/**
	 * 用户更新性别
	 * @param uid 用户ID
	 * @param gender 用户性别
	 */
	public String getUpdateGenderUrl(String uid, int gender) {
        // Only gender is filled in and the other fields go as empty strings. The int is turned
        // into text, so a gender of 1 travels as "1".
        String url = getUpdateUserInfoUrl(uid, gender + "", "", "", "", "");
        LogInfo.log("ZSM", "getUpdateGenderUrl uid == "+uid);
		return url;
	}

	
	/**
	 * 用户更新昵称
	 * @param uid 用户ID
	 * @param nickname 用户昵称
	 */
	public String getUpdateNicknameUrl(String uid, String nickname) {
		// Same pattern with only the nickname set; every other profile field is sent empty.
		String url = getUpdateUserInfoUrl(uid, "", nickname, "", "", "");
		LogInfo.log("ZSM", "getUpdateGenderUrl uid == "+uid);
		return url;
	}

	/**
	 * 用户更新地址区域
	 * @param uid 用户ID
	 * @param province 省份
	 * @param city 城市
	 */
	public String getUpdateAddressAreaUrl(String uid,String province, String city) {
		// Province and city are set together; gender, nickname and birthday are sent empty.
		String url = getUpdateUserInfoUrl(uid, "", "", province, city , "");
        LogInfo.log("ZSM", "getUpdateAddressAreaUrl uid == "+uid);
		return url;
	}

	/**
	 *  用户更新生日
	 * @param uid 用户ID
	 * @param birthday 用户生日
	 */
	public String getUpdateBirthdayUrl(String uid, String birthday) {
		// Only the birthday is set, in whatever text format the caller supplies.
		String url = getUpdateUserInfoUrl(uid, "", "", "", "", birthday);
        LogInfo.log("ZSM", "getUpdateBirthdayUrl uid == "+uid);
		return url;
	}
	
	
	/**
	 * Every profile field is added even when it is empty, so all nine keys go out on each update.
	 * Besides the form fields, ip comes from LetvUtils, tk is the token stored in
	 * PreferencesManager, and lang comes from LetvLoginSdkManager.
	 */
	public String getUpdateUserInfoUrl(String uid, String gender, String nickname, String province, String city, String birthday) {
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("ip", LetvUtils.getIpAddress()));
		nameValuePairs.add(new BasicNameValuePair("gender", gender));
		nameValuePairs.add(new BasicNameValuePair("birthday", birthday));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("province", province));
		nameValuePairs.add(new BasicNameValuePair("city", city));
		nameValuePairs.add(new BasicNameValuePair("tk", PreferencesManager.getInstance().getToken()));
		nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        // After sorting the order is birthday, city, gender, ip, lang, nickname, province, tk,
        // uid, whatever order they were added in.
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        String url = baseUrl + "updateUserInfo?";
        // Only the bare address is logged here, not the parameters.
        LogInfo.log("ZSM", "getUpdateUserInfoUrl url == "+ url);
        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}


	/**
	 * 获取地区数据的地址
	 */
	public String getAreaUrl() {
		// Single-parameter builder in the same form as getMsgChannelUrl.
		String url = baseUrl + "getArea";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getAreaUrl url == "+ParameterBuilder.buildUrlWithParams(nameValuePairs, url));

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);		
	}
	
	/**
	 * 获取发送手机验证码地址
	 * @param mobile  手机号码
	 * @param captchaValue  验证码
	 * @param captchaId 验证码ID
	 * @param action  操作标记的值
	 */
	public String getClientSendCodeUrl(String mobile, String captchaValue, String captchaId, String action) {
		
		// Device identifiers (equipID read through the context, equipType, imei, mac) and the
		// client ip are gathered fresh on every call, along with the platform id and the language.
		List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("action", action));
		nameValuePairs.add(new BasicNameValuePair("captchaId", captchaId));
		nameValuePairs.add(new BasicNameValuePair("captchaValue", captchaValue));
		nameValuePairs.add(new BasicNameValuePair("equipID", LetvUtils.getEquipId(LetvLoginSdkManager.context)));
		nameValuePairs.add(new BasicNameValuePair("equipType", LetvUtils.getEquipType()));
		nameValuePairs.add(new BasicNameValuePair("imei", LetvUtils.getImei()));
		nameValuePairs.add(new BasicNameValuePair("ip", LetvUtils.getIpAddress()));
		nameValuePairs.add(new BasicNameValuePair("mac", LetvUtils.getMacAddress()));
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("plat", LetvLoginSdkManager.appId));
		nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        // Sorting moves lang, added last, into its place, giving action, captchaId, captchaValue,
        // equipID, equipType, imei, ip, lang, mac, mobile, plat.
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        
        String url = baseUrl + "clientSendCode?";
        LogInfo.log("ZSM", "getClientSendCodeUrl url == "+ParameterBuilder.buildUrlWithParams(nameValuePairs, url));
        
        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}
	
	/**
	 * 获取手机号登录注册地址
	 */
	public String getMobileShortRegAndLoginUrl() {
		// Bare address for a form-style request; its body comes from getShortLoginRegParams.
		return  baseUrl + "mobileShortRegAndLogin";
	}
	
	/**
	 * Returns a HashMap, so key order is not defined and no sort is applied. action is fixed to
	 * "shortloginreg" and equipID is sent empty.
	 */
	public HashMap<String, String> getShortLoginRegParams(String captchaValue, String captchaId, String mobile, String code) {
		HashMap<String, String> nameValuePair = new HashMap<>();
		nameValuePair.put("mobile", mobile);
		LogInfo.log("YDD  phone",mobile);
		nameValuePair.put("code", code);
		nameValuePair.put("captchaValue", captchaValue);
		nameValuePair.put("captchaId", captchaId);
		nameValuePair.put("plat", LetvLoginSdkManager.appId);
		nameValuePair.put("action", "shortloginreg");
		nameValuePair.put("ip", LetvUtils.getIpAddress());
		nameValuePair.put("equipType", LetvUtils.getEquipType());
		nameValuePair.put("equipID", "");
		nameValuePair.put("mac", LetvUtils.getMacAddress());
		nameValuePair.put("imei", LetvUtils.getImei());
		nameValuePair.put("lang", LetvLoginSdkManager.language);
		return nameValuePair;
	}
	
	/**
	 * 获取注册地址
	 */
	public String getRegUrl() {
		// Paired with getRegParams, which supplies the form values.
		return baseUrl + "reg";
	}
	
	/**
	 * 获取注册参数
	 * @param softId  软件ID
	 * @param mobile 手机号码
	 * @param password 密码
	 * @param code 验证码
	 */
	public HashMap<String, String> getRegParams(String softId,String mobile, String password, String code) {
		// deviceid and equipID are sent empty, while dev_id comes from LetvUtils.
		HashMap<String, String> nameValuePair = new HashMap<>();
		nameValuePair.put("mobile", mobile);
		nameValuePair.put("password", password);
		nameValuePair.put("plat", LetvLoginSdkManager.appId);
		nameValuePair.put("code", code);
		nameValuePair.put("deviceid", "");
		nameValuePair.put("equipID", "");
		nameValuePair.put("softID", softId);
		nameValuePair.put("dev_id", LetvUtils.getDevId());
		nameValuePair.put("lang", LetvLoginSdkManager.language);
		return nameValuePair;
	}
	
	/**
	 * 获取登录地址
	 */
	public String getLoginUrl() {
		return  baseUrl + "login";
	}
	
	/**
	 * 获取登录验证接口地址
	 */
	public String getCheckTkUrl() {
		// Paired with getCheckTkParams to validate a login token.
		return  baseUrl + "checkTk";
	}
	
	/**
	 * 获取登录验证接口参数
	 */
	public HashMap<String, String> getCheckTkParams(String tk) {
		// Unlike getUpdateUserInfoUrl, which reads the stored token, this takes the token from the
		// caller's argument.
		HashMap<String, String> nameValuePair = new HashMap<>();
		nameValuePair.put("tk", tk);
		nameValuePair.put("ip", LetvUtils.getIpAddress());
		nameValuePair.put("plat", LetvLoginSdkManager.appId);
		nameValuePair.put("equipType", LetvUtils.getEquipType());
		nameValuePair.put("equipID", "");
		nameValuePair.put("imei", LetvUtils.getImei());
		nameValuePair.put("mac", LetvUtils.getMacAddress());
		nameValuePair.put("lang", LetvLoginSdkManager.language);
		return nameValuePair;
	}
	
	/**
	 * 获取登录参数
	 */
	public HashMap<String, String> getLoginParams(GSMInfo gsmInfo,String loginName, String password, String verify, String captchaId, String softId) {
		// gsmInfo is dereferenced directly, so a null argument throws NullPointerException. Its
		// longitude, latitude, cid and lac are turned into text by concatenation with an empty
		// string.
		HashMap<String, String> nameValuePair = new HashMap<>();
		nameValuePair.put("loginname", loginName);
		nameValuePair.put("password", password);
		nameValuePair.put("verify", verify);
		nameValuePair.put("captchaId", captchaId);
		nameValuePair.put("plat", LetvLoginSdkManager.appId);
		nameValuePair.put("ip", LetvUtils.getIpAddress());
		nameValuePair.put("equipType", LetvUtils.getEquipType());
		nameValuePair.put("equipID", "");
		nameValuePair.put("softID", softId);
		nameValuePair.put("longitude", gsmInfo.longitude + "");
		nameValuePair.put("latitude", gsmInfo.latitude + "");
		nameValuePair.put("cid", gsmInfo.cid + "");
		nameValuePair.put("lac", gsmInfo.lac + "");
		nameValuePair.put("imei", LetvUtils.getImei());
		nameValuePair.put("mac", LetvUtils.getMacAddress());
		nameValuePair.put("lang", LetvLoginSdkManager.language);
		return nameValuePair;
	}
	
	/**
	 * 获取验证码地址
	 */
	public String getCaptchaUrl() {
        // Same single-parameter form as getAreaUrl, with lang as the only query value.
        String url = baseUrl + "getCaptcha";
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getCaptchaUrl url == "+ParameterBuilder.buildUrlWithParams(nameValuePairs, url));

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);		
	}

    /**
     * Country list address, built like getCaptchaUrl.
     */
    public String getCountryAreaUrl() {
        String url = baseUrl + "getCountry";
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getCountryAreaUrl url == " + ParameterBuilder.buildUrlWithParams(nameValuePairs, url));

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
    }

	
	/**
	 * 获取新浪微博登录地址
	 */
	public String getSinaWeiboLoginUrl(String accessToken, String uid) {
        // Uses the sign-in host root rather than baseUrl. These OAuth routes name the device ip
        // clientip, where the account builders use ip.
        String url = "https://sso.letv.com" + "/oauth/appssosina";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
        nameValuePairs.add(new BasicNameValuePair("uid", uid));
        nameValuePairs.add(new BasicNameValuePair("clientip", LetvUtils.getIpAddress()));
        nameValuePairs.add(new BasicNameValuePair("plat", LetvLoginSdkManager.appId));
        nameValuePairs.add(new BasicNameValuePair("equipType", LetvUtils.getEquipType()));
        nameValuePairs.add(new BasicNameValuePair("equipID", ""));
        nameValuePairs.add(new BasicNameValuePair("imei", LetvUtils.getImei()));
        nameValuePairs.add(new BasicNameValuePair("mac", LetvUtils.getMacAddress()));
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getSinaWeiboLoginUrl url == "+url);

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}

	/**
	 * 获取QQ登录地址
	 */
	public String getQqLoginUrl(String accessToken, String openId, String appKey) {
        // Adds openid and appkey to the weibo set. After sorting the order is access_token,
        // appkey, clientip, equipID, equipType, imei, lang, mac, openid, plat.
        String url = "https://sso.letv.com" + "/oauth/appssoqq";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
        nameValuePairs.add(new BasicNameValuePair("openid", openId));
        nameValuePairs.add(new BasicNameValuePair("appkey", appKey));
        nameValuePairs.add(new BasicNameValuePair("clientip", LetvUtils.getIpAddress()));
        nameValuePairs.add(new BasicNameValuePair("plat", LetvLoginSdkManager.appId));
        nameValuePairs.add(new BasicNameValuePair("equipType", LetvUtils.getEquipType()));
        nameValuePairs.add(new BasicNameValuePair("equipID", ""));
        nameValuePairs.add(new BasicNameValuePair("imei", LetvUtils.getImei()));
        nameValuePairs.add(new BasicNameValuePair("mac", LetvUtils.getMacAddress()));
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getSinaWeiboLoginUrl url == "+url);

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}

	/**
	 * 通过微信获取的信息登录
	 */
	public String getWeixinLoginUrl(String accessToken, String openId) {
        // A smaller set than the other OAuth builders, with no equipType, equipID, imei or mac.
        String url = "https://sso.letv.com" + "/oauth/appssoweixin";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
        nameValuePairs.add(new BasicNameValuePair("openid", openId));
        nameValuePairs.add(new BasicNameValuePair("clientip", LetvUtils.getIpAddress()));
        nameValuePairs.add(new BasicNameValuePair("plat", LetvLoginSdkManager.appId));
        nameValuePairs.add(new BasicNameValuePair("lang", LetvLoginSdkManager.language));
        Collections.sort(nameValuePairs, new ComparatorValuePair());
        LogInfo.log("ZSM", "getSinaWeiboLoginUrl url == "+url);

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}

	/**
	 * 通过微信获取的Code 获取Token
	 */
	public String getWXTokenByCodeUrl(int type, String code, String appId, String secret, String grantType) {
        // Unlike every other list-building method here, this one passes its list unsorted and adds
        // no lang parameter.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";

        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("code", code));
        nameValuePairs.add(new BasicNameValuePair("appid", appId));
        nameValuePairs.add(new BasicNameValuePair("secret", secret));
        nameValuePairs.add(new BasicNameValuePair("grant_type", grantType));

        LogInfo.log("ZSM", "getWXTokenByCode url == "+url);

        return ParameterBuilder.buildUrlWithParams(nameValuePairs, url);
	}

	
	/**
	 * Orders name/value pairs by name alone, ignoring values. As a raw Comparator, compare casts
	 * both arguments, and anything that is not a BasicNameValuePair throws ClassCastException.
	 * Because it is an inner class, each new ComparatorValuePair() in the builders is bound to
	 * this singleton.
	 */
	public class ComparatorValuePair implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			BasicNameValuePair p1 = (BasicNameValuePair) o1;
			BasicNameValuePair p2 = (BasicNameValuePair) o2;
			return compareByName(p1, p2);
		}

		public int compareByName(BasicNameValuePair p1,
				BasicNameValuePair p2) {
			// String.compareTo compares UTF-16 code units, so case matters: "equipID" sorts before
			// "equipType" because 'I' precedes 'T', and any uppercase letter sorts before any
			// lowercase one. A null name throws NullPointerException.
			return p1.getName().compareTo(p2.getName());
		}

	}

}
