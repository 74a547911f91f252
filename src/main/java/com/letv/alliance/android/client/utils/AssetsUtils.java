/*
 * Reads an asset file into a String. Neither method throws: both log the error and return what
 * they have so far, which is "" if the file cannot be opened.
 */
package com.letv.alliance.android.client.utils;

import android.content.Context;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

    /**
     * Reads the whole file in one conversion, so the text keeps its original line endings.
     */
    public static String readAssetText(Context context, String path) {
        LogUtils.debug("read assets file as text: " + path);
        String text = "";
        try {
            InputStream is = context.getAssets().open(path);
            text = ConvertUtils.toString(is);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return text;
    }

    /**
     * Adds "\n" after each line, so CRLF line endings become LF and a missing final newline is
     * added. An error partway through returns the lines read before it. The stream is closed in
     * finally, whether the read succeeds or fails.
     */
    public static String readAssetLines(Context context, String path) {
        StringBuffer sb = new StringBuffer("");
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            InputStreamReader inputReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        return sb.toString();
    }
}
