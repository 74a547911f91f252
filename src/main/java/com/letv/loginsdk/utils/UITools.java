/*
 * Shows short toasts for the login SDK. Every public method ends in showToast(Context, String),
 * which does nothing for a null context or a null or empty message. Resource ids are turned into
 * text first, and the forms taking a boolean skip the toast when it is false; the other names call
 * these same methods.
 */
package com.letv.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; the forms with a flag show only when the flag is set.
 */
public class UITools {

	public static void showToast(Context context, String msg) {
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, int resId) {
		if (context != null) {
			// getString throws Resources.NotFoundException for an id with no string.
			showToast(context, context.getString(resId));
		}
	}

	public static void showToast(Context context, int resId, boolean show) {
		if (show) {
			showToast(context, resId);
		}
	}

	public static void showToastRes(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showToastWithFlag(Context context, int resId, boolean show) {
		showToast(context, resId, show);
	}

	public static void showToastIfEnabled(Context context, int resId, boolean show) {
		showToast(context, resId, show);
	}

	public static void showMessage(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showToastMessage(Context context, String msg) {
		showToast(context, msg);
	}
}
