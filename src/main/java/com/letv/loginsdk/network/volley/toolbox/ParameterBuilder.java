/*
 * Builds request bodies and URLs from parameters, URL-encoding each key and value as UTF-8 and
 * skipping any pair whose key or value is empty. encodeParams yields form-encoded body bytes.
 * buildUrlWithParams and buildUrlFromMap append a query string to a URL. buildPathUrl appends
 * /key/value segments followed by a suffix. Each method returns null when given no parameters, and
 * also when encoding throws, after printing the stack trace.
 */
package com.letv.loginsdk.network.volley.toolbox;

import android.text.TextUtils;

import com.letv.loginsdk.utils.BaseTypeUtils;
import com.letv.loginsdk.utils.LogInfo;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 根据参数，返回要请求的url
 * 
 */
public class ParameterBuilder {
	/** 日志打印 */
	private static final String logTag = "LetvHttp";
	/** 字符格式 */
	private static final String utf8Charset = "UTF-8";

	/**
	 * 把传进来的参数编码成请求体的字节数组
	 * 
	 * @param params
	 *            参数
	 * @return 如果参数错误，返回null
	 */
	public static byte[] encodeParams(Map<String, String> params) {
		// An empty or absent map gives null rather than an empty body.
		if (BaseTypeUtils.isMapEmpty(params)) {
			return null;
		}
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Skipped pairs add nothing, not even a separator.
				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					continue;
				}
				encodedParams.append(URLEncoder.encode(key, utf8Charset));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(value, utf8Charset));
				// Every pair ends with '&'; the last one is cut off below.
				encodedParams.append('&');
			}
			String parms = encodedParams.toString();
			// When every pair was skipped the text is empty, and the else branch returns a
			// zero-length array instead of null. Example: {"a":"1","b":""} encodes to "a=1".
			if (!TextUtils.isEmpty(parms) && parms.length() > 0) {
				return parms.substring(0, parms.length() - 1).getBytes(utf8Charset);
			} else {
				return encodedParams.toString().getBytes(utf8Charset);
			}

		} catch (Exception uee) {
			uee.printStackTrace();
		}
		return null;
	}

	/**
	 * 拼接url和参数，进行toUtf-8编码，返回完整的url
	 * 
	 * @param params
	 * @param urlString
	 * @return
	 */
	public static String buildUrlWithParams(List<BasicNameValuePair> params, String urlString) {
		// Both the parameter list and the base URL must be non-empty, or the result is null.
		if (BaseTypeUtils.isListEmpty(params) || TextUtils.isEmpty(urlString)) {
			return null;
		}
		StringBuilder encodedParams = new StringBuilder();
		try {
			if (!urlString.endsWith("?")) {
				encodedParams.append("?");
			}

			for (BasicNameValuePair param : params) {
				String key = param.getName();
				String value = param.getValue();
				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					continue;
				}
				encodedParams.append(URLEncoder.encode(key, utf8Charset));
				encodedParams.append("=");
				encodedParams.append(URLEncoder.encode(value, utf8Charset));
				encodedParams.append("&");
			}
			String parms = encodedParams.toString();
			// With no "?" added and all pairs skipped, parms is empty and null is returned. If "?"
			// was added and all pairs were skipped, cutting its last character removes that "?",
			// so the plain base URL comes back unchanged.
			if (!TextUtils.isEmpty(parms)) {
				LogInfo.log(logTag, urlString + parms.substring(0, parms.length() - 1));
				String url = urlString + parms.substring(0, parms.length() - 1);
				LogInfo.log("international", "url = " + url);
				return urlString + parms.substring(0, parms.length() - 1);
			}
		} catch (Exception uee) {
			uee.printStackTrace();
		}
		return null;
	}

	/**
	 * 拼接url和参数，进行toUtf-8编码，返回完整的url
	 * 
	 * @param params
	 * @param urlString
	 * @return
	 */
	public static String buildUrlFromMap(LinkedHashMap<String, String> params, String urlString) {
		if (BaseTypeUtils.isMapEmpty(params) || TextUtils.isEmpty(urlString)) {
			return null;
		}
		StringBuilder encodedParams = new StringBuilder();
		try {
			if (!urlString.endsWith("?")) {
				encodedParams.append("?");
			}

			// LinkedHashMap iterates in insertion order, so parameters appear in the URL in the
			// order they were put.
			for (String key : params.keySet()) {
				String value = params.get(key);
				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					continue;
				}
				encodedParams.append(URLEncoder.encode(key, utf8Charset));
				encodedParams.append("=");
				encodedParams.append(URLEncoder.encode(value, utf8Charset));
				encodedParams.append("&");
			}
			String parms = encodedParams.toString();
			// Same outcome as the list version: all pairs skipped gives either null or the
			// unchanged base URL.
			if (!TextUtils.isEmpty(parms)) {
				LogInfo.log(logTag, urlString + parms.substring(0, parms.length() - 1));
				String url = urlString + parms.substring(0, parms.length() - 1);
				LogInfo.log("international", "url = " + url);
				return urlString + parms.substring(0, parms.length() - 1);
			}
		} catch (Exception uee) {
			uee.printStackTrace();
		}
		return null;
	}

	/**
	 * 拼接url和参数，形如<a>http://.../.../"参数的name"/"参数的值"./.../"参数的name"/"参数的值"./"根据后缀的判断值"</a>，进行toUtf-8编码，返回完整的url
	 * 
	 * @param params
	 * @param urlBe
	 *            url的开头
	 * @param urlEd
	 *            url的后缀
	 * @return
	 */
	public static String buildPathUrl(List<BasicNameValuePair> params, String urlBe, String urlEd) {
		// Only the parameter list is checked; urlBe and urlEd are not checked here.
		if (BaseTypeUtils.isListEmpty(params)) {
			return null;
		}
		LogInfo.log("international", "url Begin = " + urlBe);
		LogInfo.log("international", "url End = " + urlEd);
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (BasicNameValuePair param : params) {
				String key = param.getName();
				String value = param.getValue();
				if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
					continue;
				}
				// Each pair starts with "/" and there is no trailing separator to trim:
				// (id,5),(page,2) become "/id/5/page/2".
				encodedParams.append("/");
				encodedParams.append(URLEncoder.encode(key, utf8Charset));
				encodedParams.append("/");
				encodedParams.append(URLEncoder.encode(value, utf8Charset));
			}
			// If every pair was skipped, parms is empty and the result is just urlBe followed by
			// the suffix.
			String parms = encodedParams.toString();
			LogInfo.log(logTag, urlBe + parms + BaseTypeUtils.ensureStringValid(urlEd));
			// The suffix is passed through BaseTypeUtils.ensureStringValid before being appended.
			String url = urlBe + parms + BaseTypeUtils.ensureStringValid(urlEd);
			LogInfo.log("international", "url = " + url);
			String realUrl = url;
			LogInfo.log("international", "realUrl = " + realUrl);
			return realUrl;
		} catch (Exception uee) {
			uee.printStackTrace();
		}
		return null;
	}
}
