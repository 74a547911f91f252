package com.letv.sdk.upgrade.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class CibnConvertUtils {
    private static final String firstSourceHost = "";
    private static final String secondSourceHost = "";
    private static final String firstTargetHost = "";
    private static final String secondTargetHost = "";

    private static HashMap<String, String> hostRedirects = new HashMap<>();

    static {
        hostRedirects.put(firstSourceHost, firstTargetHost);
        hostRedirects.put(secondSourceHost, secondTargetHost);
    }

    /**
     * @param url original URL
     * @return the URL with its host replaced by the mapped host, or null if the host has no mapping or the URL is malformed
     */
    public static String redirectUrl(String url) {
        String newUrl = null;
        try {
            URL baseUrl = new URL(url);
            if (hostRedirects.containsKey(baseUrl.getHost())) {
                String ip = hostRedirects.get(baseUrl.getHost());
                newUrl = (new URL(baseUrl.getProtocol(), ip, baseUrl.getFile())).toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return newUrl;
    }
}
