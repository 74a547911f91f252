/*
 * Sends a plain HTTP GET and returns the body as a UTF-8 string, with 10 second connect and read
 * timeouts.
 */
package com.letv.tracker.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ConnectionUtil {
    private static final int TIMEOUT = 10 * 1000;

    private ConnectionUtil() {
    }

    /**
     * GETs url?query and returns the body. With the system property lecube.host set (for example
     * "http://127.0.0.1:41234"), "http://host:port/path" is asked as "${lecube.host}/host:port/path".
     */
    public static String sendGet(String url, String query) throws IOException {
        String host = System.getProperty("lecube.host");
        if (host != null && !host.isEmpty()) {
            url = host + "/" + url.substring(url.indexOf("://") + 3);
        }
        // A "?" is always added, so an empty query leaves the URL ending in "?".
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // getResponseCode makes the connection, so the timeouts must be set before it. Any
            // status other than 200, even another 2xx, becomes an IOException.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                body.write(buf, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // disconnect runs on success and on failure, releasing the connection either way.
            conn.disconnect();
        }
    }
}
