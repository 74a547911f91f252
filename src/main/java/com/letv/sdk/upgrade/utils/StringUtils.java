/*
 * String helpers: blankness tests, a lowercase hex digest of a string, and combinedMd5, which pads
 * or trims three strings to one length before hashing their concatenation with md5. Unlike
 * MD5Util's version, the filler here is a whole string appended once per missing character. Digest
 * failures throw RuntimeException instead of returning an empty string.
 */
package com.letv.sdk.upgrade.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * "\t\n".isBlank -> true
     */
    public static boolean isBlank(@Nullable String str) {
        if (str == null)
            return true;

        int len = str.length();
        if (len == 0)
            return true;

        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i)))
                return false;
        }
        return true;
    }

    public static boolean isBlankOrNull(@Nullable String s) {
        // The short-circuit order matters: a null s returns true from isBlank before
        // equalsIgnoreCase could be called on it. " null" with a leading space matches neither
        // test, so it gives false.
        return isBlank(s) || s.equalsIgnoreCase("null");
    }

    public static String md5(@NonNull String text) {
        try {
            //获取md5加密对象
            MessageDigest instance = MessageDigest.getInstance("");
            //对字符串加密，返回字节数组
            byte[] digest = instance.digest(text.getBytes());
            StringBuffer sb = new StringBuffer("");
            for (byte b : digest) {
                //获取低八位有效值
                int i = b & 0xff;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    //如果是一位的话，补0
                    sb.append("0");
                }
                //将整数转化为16进制
                sb.append(Integer.toHexString(i));
            }
            //16进制数字
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 合并多段字符串并算出它们的MD5值，最终传入MD5算法前，不足部分以{@code fillString}填充，超出部分截取末尾{@code length}个字符
     *
     * @param first      某段字符串并
     * @param second     某段字符串并
     * @param third      某段字符串并
     * @param length     传入MD5算法前，每段字符串预期的长度，不足部分以{@code fillString}填充
     * @param fillString 填充用的字符
     * @return MD5值的字符串表现形式
     */
    public static String combinedMd5(@NonNull String first, @NonNull String second, @NonNull String third,
                                     int length, @NonNull String fillString) {
        final String part1 = padOrTrim(first, length, fillString);

        final String part2 = padOrTrim(second, length, fillString);

        final String part3 = padOrTrim(third, length, fillString);

        return md5(part1 + part2 + part3);
    }

    @NonNull
    private static String padOrTrim(@NonNull String s, int length, @NonNull String fillString) {
        final int len = s.length();
        if (len >= length)
            return s.substring(len - length, len);
        else {
            String ret = s;
            // fillString is appended once per missing character, so a multi-character filler
            // overshoots the length: "ab" with length 4 and "xy" gives "abxyxy".
            for (int i = len; i < length; i++)
                ret += fillString;
            return ret;
        }
    }


}
