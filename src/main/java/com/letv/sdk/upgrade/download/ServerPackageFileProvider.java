/*
 * Opens an HTTP download of a package starting at a given byte offset, following redirects by
 * hand, and keeps the response stream and length for later reads. download must run first; before
 * it, openStream returns null and getContentLength returns 0.
 */
package com.letv.sdk.upgrade.download;

import com.letv.httpcoresdk.http.LetvHttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerPackageFileProvider implements IUpgradePackageProvider {

    private int contentLength;
    private InputStream inputStream;

    public InputStream openStream() {
        return inputStream;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void download(String url, long start)
            throws IOException, UpgradeException {
        HttpURLConnection conn = connectWithRedirects(url, start);
        inputStream = conn.getInputStream();
        // -1 when the server sends no length; for a Range request it is the length of the
        // remaining part only.
        contentLength = conn.getContentLength();
    }

    private HttpURLConnection connectWithRedirects(String originalUrl, long start)
            throws IOException, UpgradeException {
        int redirected = 0;
        String url = originalUrl;
        HttpURLConnection result;

        while (true) {
            URL httpUrl = new URL(LetvHttpHandler.routeUrl(url));
            result = (HttpURLConnection) httpUrl.openConnection();
            result.setConnectTimeout(DownloadConstants.connectTimeout);
            result.setReadTimeout(DownloadConstants.readTimeout);
            // Asks for the bytes from start to the end of the file, e.g. start 1024 sends
            // "bytes=1024-", so a download can resume.
            result.setRequestProperty("Range", "bytes=" + start + '-');
            int responseCode = result.getResponseCode();

            if (responseCode >= 200 && responseCode < 300)
                break;

            if (responseCode < 300 || responseCode >= 400) {
                if (responseCode >= 400) {
                    result.disconnect();
                    throw new UpgradeException(DownloadStatus.URL_INVALID);
                }
            } else {
                url = result.getHeaderField("Location");
                ++redirected;
            }
            result.disconnect();

            // Traced: the fifth 3xx response raises URL_INVALID, so at most four redirect targets
            // are requested after the first URL.
            if (redirected >= 5) {
                throw new UpgradeException(DownloadStatus.URL_INVALID);
            }
        }

        return result;
    }
}
