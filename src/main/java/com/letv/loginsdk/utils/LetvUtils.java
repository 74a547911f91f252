/*
 * Gathers device facts for the sign-in requests (MAC and IPv4 address, IMEI, model, Android ID,
 * GSM cell) and holds form checks for URLs and passwords. Each device lookup returns a fallback,
 * "" or an unfilled GSMInfo, instead of throwing; getImei and getDevId read the static context in
 * LetvLoginSdkManager, so that must be set first.
 */
package com.letv.loginsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.bean.GSMInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts the sign-in requests carry, and the input rules of the forms.
 */
public class LetvUtils {

	public static boolean isValidUrl(String url) {
		// Only http or https URLs pass, as URLUtil.isNetworkUrl decides.
		return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
	}

	/** Hardware address of the first network interface that has one, "" if none. */
	public static String getMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces without a hardware address and loopback ones are skipped; the first
				// remaining one in enumeration order wins.
				if (mac != null && mac.length > 0 && !ni.isLoopback()) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Each byte becomes two lowercase hex digits with ":" before all but the
						// first, so bytes 0x0A, 0x1B give "0a:1b".
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			LogInfo.log("getMacAddress " + e);
		}
		return "";
	}

	public static String getImei() {
		try {
			// Any exception, for example a missing phone permission or an unset SDK context, makes
			// the result "".
			TelephonyManager tm = (TelephonyManager) LetvLoginSdkManager.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return BaseTypeUtils.ensureStringValid(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	/** First IPv4 address that is not the loopback, "" if none. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogInfo.log("getIpAddress " + e);
		}
		return "";
	}

	public static String getEquipType() {
		return BaseTypeUtils.ensureStringValid(Build.MODEL);
	}

	public static String getEquipId(Context context) {
		return BaseTypeUtils.ensureStringValid(
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getDevId() {
		// The same Android ID as getEquipId, through the SDK's stored context.
		return getEquipId(LetvLoginSdkManager.context);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The GSM cell the device is in; fields stay 0 when it is unknown. */
	public static GSMInfo getGSMInfo(Context context) {
		GSMInfo info = new GSMInfo();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A non-GSM or absent cell location fails the instanceof test and leaves the info
			// unfilled.
			if (tm.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
				info.lac = location.getLac();
				info.cid = location.getCid();
			}
		} catch (Exception e) {
			LogInfo.log("getGSMInfo " + e);
		}
		return info;
	}

	/** A password has 6 to 16 characters. */
	public static boolean isPasswordValid(String password) {
		// Bounds are inclusive and count UTF-16 chars: 6 and 16 characters pass, 5 or 17 fail, and
		// null fails.
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	public static boolean isValidPassword(String password) {
		return isPasswordValid(password);
	}
}
