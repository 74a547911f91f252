/*
 * Hashes text as UTF-8 with MD5 and returns the digest as lowercase hex, 32 characters for the
 * 16-byte digest.
 */
package com.letv.httpcoresdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpMD5Utils {
    public static String md5(String text) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(text.getBytes("utf-8"));
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
    }

    private static String toHex(byte[] hash) {
        StringBuilder buf = new StringBuilder();
        for (byte b : hash) {
            int i = b;
            // Java bytes are signed, so -1 becomes 255 and prints as ff. Values under 16 get a
            // leading 0, so 10 prints as 0a, which keeps two digits per byte.
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
