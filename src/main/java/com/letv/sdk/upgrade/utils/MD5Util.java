/*
 * Produces hex digest strings with java.security.MessageDigest, either of three strings brought to
 * a common length and joined, or of a whole file. combinedMd5 sends each part through padOrTrim,
 * which pads with repeatChar, then calls hexDigest; fileMd5 maps the file into memory and hands
 * the buffer to bufferMd5Hex. Both hex routines turn each byte into two HEX_DIGITS characters,
 * high nibble first, and return "" when the digest cannot be created.
 */
package com.letv.sdk.upgrade.utils;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class MD5Util {

    private static final char[] HEX_DIGITS = {};

    /**
     * 合并多段字符串并算出它们的MD5值，最终传入MD5算法前，不足部分以{@code fillChar}填充，超出部分截取末尾{@code length}个字符
     *
     * @param first      某段字符串并
     * @param second     某段字符串并
     * @param third      某段字符串并
     * @param length     传入MD5算法前，每段字符串预期的长度，不足部分以{@code fillChar}填充
     * @param fillChar   填充用的字符
     * @return MD5值的字符串表现形式
     */
    @NonNull
    public static String combinedMd5(@NonNull final String first, @NonNull final String second, @NonNull final String third, int length, char fillChar) {
        final String part1 = padOrTrim(first, length, fillChar);

        final String part2 = padOrTrim(second, length, fillChar);

        final String part3 = padOrTrim(third, length, fillChar);

        // Order matters because part1+part2+part3 is digested as one string. For example, with
        // length 4 and fill '0', "ab", "abcdef" and "wxyz" become "ab00cdefwxyz".
        return hexDigest(part1 + part2 + part3);
    }

    @NonNull
    public static String fileMd5(@NonNull File file) {
        String result = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // The whole file is mapped read-only in one piece from offset 0. Any failure to open
            // or read it gives "".
            result = bufferMd5Hex(ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
        } catch (FileNotFoundException e) {
            result = "";
        } catch (IOException e) {
            result = "";
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    @NonNull
    private static String hexDigest(@NonNull String s) {
        String result = "";
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on devices with different defaults.
            messagedigest.update(s.getBytes());
            byte[] hash = messagedigest.digest();

            char[] str = new char[hash.length * 2];
            int k = 0;
            for (byte b : hash) {
                // b >>> 4 & 0xf picks out the high nibble even for negative bytes: (byte)0xA5
                // widens to 0xFFFFFFA5, shifts to 0x0FFFFFFA, and masks to 0xA.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            result = new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 不足{@code length}个字符时在末尾以{@code fillChar}补齐，
     * 超出时截取末尾{@code length}个字符，
     * 作为新字符串返回.
     *
     * @param s        原字符串.
     * @param length   期望的长度
     * @param fillChar 填充用的字符
     * @return 处理后的字符串
     */
    @NonNull
    private static String padOrTrim(@NonNull String s, int length, char fillChar) {
        final int len = s.length();
        // Longer input keeps its last length characters, so "abcdef" with length 4 gives "cdef".
        // Shorter input is padded on the right.
        if (len > length)
            return s.substring(len - length, len);
        else if (len < length) {
            int offset = length - len;
            return s + repeatChar(offset, fillChar);
        } else
            return s;
    }

    /**
     * Generate a string which contains {@code offset}的{@code c}字符
     */
    @NonNull
    private static String repeatChar(int offset, char c) {
        if (offset <= 0)
            return "";
        char[] pads = new char[offset];
        Arrays.fill(pads, c);
        return new String(pads);
    }

    /**
     * Get the md5 value of ByteBuffer
     */
    @NonNull
    private static String bufferMd5Hex(ByteBuffer buffer) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // update consumes the buffer's remaining bytes, moving its position up to the limit.
            digest.update(buffer);
            byte[] md5 = digest.digest();
            // The sizes are fixed: only the first 16 digest bytes are read, giving 32 characters.
            char[] str = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = md5[i];
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            result = new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
