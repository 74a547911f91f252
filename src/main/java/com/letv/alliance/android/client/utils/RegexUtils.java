/*
 * Matches phone numbers and e-mail addresses against whole-string patterns; null or empty input is
 * false.
 */
package com.letv.alliance.android.client.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

    /** An 11-digit mobile number, 13x to 19x. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * The same test as isValidPhone, under another name.
     */
    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPhone(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
