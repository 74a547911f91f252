package com.letv.loginsdk.network.volley;

import android.text.TextUtils;

import com.letv.loginsdk.network.volley.listener.HttpStack;
import com.letv.loginsdk.network.volley.toolbox.ParameterBuilder;
import com.letv.loginsdk.utils.LogInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Sends a request over HttpURLConnection: a GET, or a form POST when it has parameters.
 */
public class HurlStack implements HttpStack {

	/** Server time less local time, in seconds, as the last time sync found it. */
	public static long serverTimeOffset;

	private static final int TIMEOUT_MS = 15000;

	/**
	 * With the system property lecube.host set (e.g. http://127.0.0.1:41234),
	 * scheme://host[:port]/path?query becomes ${lecube.host}/host[:port]/path?query; without it
	 * the URL stays as it is. Every connection of this library is opened on a URL passed through
	 * here.
	 */
	public static String rewriteUrl(String url) {
		String host = System.getProperty("lecube.host");
		int schemeEnd = url == null ? -1 : url.indexOf("://");
		if (TextUtils.isEmpty(host) || schemeEnd < 0) {
			return url;
		}
		return host + "/" + url.substring(schemeEnd + 3);
	}

	@Override
	public HttpResponse performRequest(VolleyRequest<?> request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(rewriteUrl(request.getUrl())).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setUseCaches(false);
			byte[] body = ParameterBuilder.encodeParams(request.getParams());
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty(contentTypeHeader, "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status == -1) {
				return null;
			}
			BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
					new ProtocolVersion("HTTP", 1, 1), status, connection.getResponseMessage()));
			InputStream in;
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				in = connection.getErrorStream();
			}
			BasicHttpEntity entity = new BasicHttpEntity();
			entity.setContent(in);
			entity.setContentLength(connection.getContentLength());
			response.setEntity(entity);
			return response;
		} catch (IOException e) {
			LogInfo.log("volley", "request failed: " + e);
			return null;
		}
	}
}
