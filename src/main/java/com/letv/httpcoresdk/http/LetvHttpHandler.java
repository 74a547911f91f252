/*
 * Runs blocking GET and POST requests with HttpURLConnection and returns each response body as a
 * String. A request first passes its URL through routeUrl and opens a connection, optionally
 * through a proxy. It then sets gzip, caller headers, cookie, method and timeouts, connects, and
 * accepts only status 200. On 301/302 it calls itself again on the Location header until the
 * per-instance redirect limit is reached. Every other status raises IOException. The finally
 * blocks reset the redirect counter and release the connection and stream whether the call
 * succeeds or throws.
 */
package com.letv.httpcoresdk.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Each instance keeps redirectCount and responseHeaders as unsynchronized fields shared by every
 * call made on it. responseHeaders carries over from one request to the next.
 */
public class LetvHttpHandler {

    private final static String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    private final static String HEADER_CONTENT_ENCODING = "Content-Encoding";

    private final static String GZIP_ENCODING = "gzip";

    /**
     * Defaults to 0 until setMaxRedirects is called. With 0, a 301 or 302 is not followed; it
     * falls into the error branch and throws IOException.
     */
    private int maxRedirects;
    private int redirectCount;

    private Map<String, List<String>> responseHeaders;

    /**
     * Blocks the calling thread until the body is read or an IOException ends the request.
     * Timeouts are in milliseconds and are passed to HttpURLConnection unchanged.
     */
    public String doGet(String url, Proxy proxy,
                        int readtimeout, int connectTimeout, boolean canAcceptGzip,
                        HashMap<String, String> headerMap, String cookie) throws IOException {
        // open http connection
        HttpURLConnection con = null;
        InputStream in = null;
        String response = "";
        try {
            LetvHttpLog.debug("GET  " + url);
            // The URL is rewritten by routeUrl before parsing, so every hop of a redirect chain is
            // routed the same way.
            URL getUrl = new URL(routeUrl(url));
            if (proxy != null) {
                con = (HttpURLConnection) getUrl.openConnection(proxy);
            } else {
                con = (HttpURLConnection) getUrl.openConnection();
            }

            if (canAcceptGzip) {
                con.addRequestProperty(HEADER_ACCEPT_ENCODING, GZIP_ENCODING);
            }

            addHeaders(con, headerMap);
            addCookie(con, cookie);
            // Headers, method and timeouts are all set before connect(), because HttpURLConnection
            // refuses request settings once the connection is open.
            con.setRequestMethod("GET");

            con.setRequestProperty("Connection", "Close");

            con.setReadTimeout(readtimeout);
            con.setConnectTimeout(connectTimeout);
            con.connect();

            /* get response header */
            int code = con.getResponseCode();

            // Only 200 counts as success, so 201 or 204 take the error branch and throw. The body
            // is wrapped in GZIPInputStream when Content-Encoding contains "gzip", whatever
            // canAcceptGzip was.
            if (code == HttpURLConnection.HTTP_OK) {
                in = con.getInputStream();

                /* if stream is gzip, must decompress it. */
                if (con.getHeaderField(HEADER_CONTENT_ENCODING) != null && con.getHeaderField(HEADER_CONTENT_ENCODING).contains(GZIP_ENCODING)) {
                    in = new GZIPInputStream(in);
                }

            } else if ((code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM)
                    && (redirectCount < maxRedirects)) {
                // Example with maxRedirects 3: three 302 hops raise the counter to 1, 2 and 3. A
                // fourth 302 fails the check 3 < 3 and throws IOException.
                redirectCount++;
                // The recursive call reuses the same proxy, timeouts, headers and cookie. This
                // connection is disconnected only after the inner call returns.
                return doGet(con.getHeaderField("Location"), proxy, readtimeout, connectTimeout, canAcceptGzip, headerMap, cookie);
            } else {
                // getErrorStream can be null. readStream then returns null, and LetvHttpLog.error
                // prints "null".
                if (LetvHttpConstant.debugEnabled) {
                    in = con.getErrorStream();
                    String errorMessage = readStream(in);
                    LetvHttpLog.error(errorMessage);
                } else {
                    in = null;
                }
                // The message is the same for every failing status, so the actual code appears
                // only in the debug log.
                throw new IOException("responseCode is not " + HttpURLConnection.HTTP_OK);
            }
            response = readStream(in);
            if (LetvHttpConstant.logResponseBody) {
                LetvHttpLog.debug(response);
            }
            // Headers are stored only after a 200 response is read. A call that throws leaves the
            // previous request's headers in place.
            responseHeaders = con.getHeaderFields();
            return response;
        } finally {
            // Each nested redirect call resets the counter in its own finally. Once the whole
            // chain unwinds it is 0 again for the next request, including after an exception.
            redirectCount = 0;
            if (con != null) {
                con.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * do post request
     *
     * @param url
     * @param content
     * @param proxy
     * @param readtimeout
     * @param connectTimeout
     * @param headerMap      : http header information
     * @return String string from server
     * @throws IOException
     */
    public String doPost(String url, String content, Proxy proxy,
                         int readtimeout, int connectTimeout, boolean canAcceptGzip, HashMap<String, String> headerMap, String cookie) throws IOException {
        // open http connection
        HttpURLConnection con = null;
        // Follows the same flow as doGet, except that the body is written as UTF-8 bytes after
        // connect(). A null content throws NullPointerException at getBytes, after the connection
        // is opened.
        InputStream in = null;
        String response = "";
        try {
            URL postUrl = new URL(routeUrl(url));
            if (proxy != null) {
                con = (HttpURLConnection) postUrl.openConnection(proxy);
            } else {
                con = (HttpURLConnection) postUrl.openConnection();
            }

            /* set client can accept gzip type */
            if (canAcceptGzip) {
                con.addRequestProperty(HEADER_ACCEPT_ENCODING, GZIP_ENCODING);
            }

            con.setRequestProperty("Charset", "UTF-8");

            con.setRequestProperty("Connection", "Close");
            addHeaders(con, headerMap);

            addCookie(con, cookie);
            con.setRequestMethod("POST");

            con.setReadTimeout(readtimeout);
            con.setConnectTimeout(connectTimeout);
            // Required before getOutputStream, or HttpURLConnection will not allow a request body.
            con.setDoOutput(true);
            con.connect();
            // The log shows the body after a '?' as if it were a query string. The request itself
            // still sends it as the POST body.
            LetvHttpLog.debug("POST  " + url + "?" + content);

            con.getOutputStream().write(content.getBytes("UTF-8"));

            // get response header
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                in = con.getInputStream();

                /* if stream is gzip, must decompress it. */
                if (con.getHeaderField(HEADER_CONTENT_ENCODING) != null && con.getHeaderField(HEADER_CONTENT_ENCODING).contains(GZIP_ENCODING)) {
                    in = new GZIPInputStream(in);
                }
            } else if ((code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_MOVED_PERM)
                    && (redirectCount < maxRedirects)) {
                redirectCount++;
                // A 301/302 makes the recursive call send the same content again as a POST to the
                // Location URL.
                return doPost(con.getHeaderField("Location"), content, proxy, readtimeout, connectTimeout, canAcceptGzip, headerMap, cookie);
            } else {
                if (LetvHttpConstant.debugEnabled) {
                    in = con.getErrorStream();
                    String errorMessage = readStream(in);
                    LetvHttpLog.error(errorMessage);
                } else {
                    in = null;
                }
                throw new IOException("responseCode is not " + HttpURLConnection.HTTP_OK);
            }

            // response
            response = readStream(in);
            if (LetvHttpConstant.logResponseBody) {
                LetvHttpLog.debug(response);
            }
            responseHeaders = con.getHeaderFields();

            return response;
        } finally {
            // Reset in finally so a thrown exception partway through a redirect chain does not
            // leave the counter raised.
            redirectCount = 0;
            if (con != null) {
                con.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With the system property lecube.host set (e.g. http://127.0.0.1:41234), a URL
     * scheme://host[:port]/path?query goes to ${lecube.host}/host[:port]/path?query, so that one
     * server routes by the first path segment. Unset, the URL is used as it is.
     */
    public static String routeUrl(String url) {
        String host = System.getProperty("lecube.host");
        // Returns the URL unchanged when no host is set, when the URL is null, when the URL has no
        // "://", or when it already starts with the host. The last check keeps an already-routed
        // URL from being prefixed twice.
        if (host == null || url == null || url.startsWith(host) || !url.contains("://")) {
            return url;
        }
        return host + "/" + url.substring(url.indexOf("://") + 3);
    }

    /**
     * Returns null for a null stream and "" for an empty one. It reads in 100-char chunks using
     * the platform default charset, and closing the reader also closes the stream passed in.
     */
    private static String readStream(InputStream in) throws IOException {
        String streamString = null;
        if (in != null) {
            char[] tempBuffer = new char[100];
            InputStreamReader isr = null;
            try {
                StringBuilder outputBuffer = new StringBuilder();
                isr = new InputStreamReader(in);
                int count = -1;
                while ((count = isr.read(tempBuffer)) != -1) {
                    outputBuffer.append(tempBuffer, 0, count);
                }
                streamString = outputBuffer.toString();
            } finally {
                if (isr != null) {
                    isr.close();
                }
            }
        }
        return streamString;
    }

    /**
     * Returns whatever the last successful request on this instance stored, or null if none has
     * succeeded yet.
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * Uses addRequestProperty, so a key already set (such as Accept-Encoding) gets a second value
     * rather than being replaced. A null map is skipped.
     */
    private void addHeaders(HttpURLConnection conn, HashMap<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Runs after addHeaders and uses setRequestProperty, so a non-null cookie replaces any
     * "Cookie" entry from headerMap.
     */
    private void addCookie(HttpURLConnection con, String cookie) {
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * Applies to every later request on this instance. Values of 0 or less disable redirect
     * following.
     */
    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

}
