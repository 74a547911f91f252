/*
 * Uploads one image file as a multipart POST on a background thread that the constructor starts,
 * then reports the result on the thread that created the task. The worker builds a text-part map
 * (tk, lang) and a file-part map ("img"), then adds a TK header signed with the current time. It
 * writes the body through NetUtil and reads the reply. On HTTP 200 the posted Runnable parses the
 * JSON, and a status of 1 calls onSuccess with the "size298" URL. Every other outcome posts
 * onFailure, provided a callback is set.
 */
package com.letv.loginsdk.utils;

import android.os.Handler;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.network.volley.HurlStack;
import com.letv.loginsdk.db.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UpdateHeadTask {
	String url;
	String filePath;

	/**
	 * These fields are filled only while the reply is parsed, so a failure reported before parsing
	 * passes message's initial null.
	 */
	int status;
	String message;
	String imageUrl;
	/**
	 * The worker writes this before calling handler.post, and the posted Runnable reads it on the
	 * handler's thread.
	 */
	String responseData = "";
	/**
	 * Field initialisers run on the constructing thread, so callbacks run on that thread's Looper.
	 * A plain new Handler() throws on a thread that has no Looper.
	 */
	Handler handler = new Handler();
	UpdateHeadCallback callback;

	public UpdateHeadTask(String url, String filePath,
			UpdateHeadCallback callback) {
		this.url = url;
		this.filePath = filePath;
		this.callback = callback;
		// Starting the thread here works because field initialisers, including uploadRunnable
		// below, run before the constructor body.
		new Thread(uploadRunnable).start();
	}

	Runnable uploadRunnable = new Runnable() {
		public void run() {
			Map<String, File> binaryParams = new HashMap<String, File>();
			Map<String, String> stringParams = new HashMap<String, String>();
			HttpURLConnection conn = null;
			try {
				URL uri = new URL(HurlStack.rewriteUrl(url));
				stringParams = new HashMap<String, String>();
				binaryParams = new HashMap<String, File>();
				
				binaryParams.put("img", new File(filePath));
			
				conn = (HttpURLConnection) uri
						.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("ser-Agent", "Fiddler");
				// The server splits a multipart body on this boundary, so the separators written
				// into the body must use the same string.
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + "--my_boundary--");
				// Gives the time in seconds, corrected by the stored server offset. For example, a
				// device reading of 1,000,000 with an offset of -30 signs with 999970.
				long currentTime = System.currentTimeMillis() / 1000
						+ PreferencesManager.getInstance().getTimeOffset();
				stringParams.put("tk", PreferencesManager.getInstance().getTk());
				stringParams.put("lang", LetvLoginSdkManager.language);
				// signed token: md5(salt + time) + "." + time
				conn.setRequestProperty("TK",
						MD5.md5("YOUR_TK_SALT" + currentTime) + "."
								+ currentTime);

				// The body is written as text parts, then the file part, then the closing marker.
				// Closing the stream ends the body before the response code is requested.
				OutputStream out = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(out);
				// stringParams
				NetUtil.writeStringParams(stringParams, dos);
				// binary params
				NetUtil.writeFileParams(binaryParams, dos);
				// end of multipart body
				NetUtil.writeEnd(dos);
				out.close();

				// Only 200 counts as a reply. Any other code posts onFailure without reading the
				// body.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					responseData = NetUtil.readString(in);
					handler.post(new Runnable() {
						public void run() {
							if (callback != null) {
								try {
									LogInfo.log("YDD", "==修改头像==response=data=" + responseData);
									// Expected shape: {status, message, bean:{result:{size298}}}.
									// If "bean" is missing, message is already parsed, so the
									// catch passes the server's message to onFailure.
									JSONObject json = new JSONObject(responseData);
									status = json.getInt("status");
									message = json.getString("message");
									JSONObject bean = json.getJSONObject("bean");
									JSONObject result = bean.getJSONObject("result");
									imageUrl = result.getString("size298");
									if (status == 1) {
										callback.onSuccess(status, imageUrl);
									} else {
										callback.onFailure(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									callback.onFailure(message);
								}
							}
						}
					});

				} else {
					handler.post(new Runnable() {

						public void run() {
							if (callback != null) {
								callback.onFailure(message);
							}
						}
					});
				}

			} catch (Exception e) {
				// Bad URLs, IO errors and a missing file all end here, with message still null.
				e.printStackTrace();
				handler.post(new Runnable() {

					public void run() {
						if (callback != null) {
							callback.onFailure(message);
						}
					}
				});
			} finally {
				// The worker disconnects after posting; the posted Runnable uses only
				// responseData, which has already been read.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};


	/**
	 * onSuccess is only ever called with status 1; onFailure's message may be null.
	 */
	public interface UpdateHeadCallback {
		void onSuccess(int status, String imageUrl);
		void onFailure(String message);

	}
}
