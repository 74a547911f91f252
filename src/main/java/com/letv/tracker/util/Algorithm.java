/*
 * Helpers for the tracker's DES encryption, hex output and upper-casing.
 */
package com.letv.tracker.util;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class Algorithm {

    private Algorithm() {
    }

    /**
     * DES with the first 8 bytes of key.
     */
    public static byte[] desEncrypt(byte[] data, byte[] key) throws Exception {
        // DESKeySpec throws InvalidKeyException when key has fewer than 8 bytes; "DES" alone uses
        // the provider's default mode and padding.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    /**
     * Two lower-case hex digits a byte, for example {0x0f, 0xa0} gives "0fa0".
     */
    public static String byteArr2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops sign extension: (byte)0xa0 is -96, >> 4 gives -6, and
            // & 0xf gives 10, written 'a'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String stringChangeCapital(String s) {
        // Locale.US keeps the result the same on every device, avoiding rules such as the Turkish
        // dotless i.
        return s.toUpperCase(Locale.US);
    }
}
