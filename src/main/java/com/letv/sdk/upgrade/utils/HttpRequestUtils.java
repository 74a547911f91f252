/*
 * URL and string helpers. shuffleStrings returns a randomly ordered copy of a domain list, using
 * allNull to decide when the list counts as empty. substringAfter drops everything up to and
 * including a marker, and getBaseUrl cuts a URL down to scheme and host.
 */
package com.letv.sdk.upgrade.utils;

import android.support.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class HttpRequestUtils {

    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * @param domains string array
     * @return shuffled string array, or an empty array
     */
    @NonNull
    public static String[] shuffleStrings(@NonNull String[] domains) {
        String[] ret;
        // An empty array, or one holding only nulls, returns the shared zero-length array, never
        // null.
        if (allNull(domains)) {
            ret = EMPTY_STRINGS;
        } else {
            ret = new String[domains.length];

            for (int i = 0; i < domains.length; i++) {
                // Each slot starts as a sentinel so the loop below can tell free slots from filled
                // ones. Each input element, nulls included, then goes into a random free slot,
                // retrying until it finds one; the random generator is seeded from the current
                // time.
                ret[i] = "IMPOSSIBLE_STR_STR_IMPOSSIBLE";
            }

            Random rand = new Random(System.currentTimeMillis());
            for (String domain : domains) {
                while (true) {
                    int i = rand.nextInt(domains.length);
                    if ("IMPOSSIBLE_STR_STR_IMPOSSIBLE".equals(ret[i])) {
                        ret[i] = domain;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * @param objects objects
     * @return true if every object is null (also for an empty array).
     */
    public static boolean allNull(@NonNull Object[] objects) {
        boolean all_null = true;
        for (Object object : objects) {
            if (object != null) {
                all_null = false;
                break;
            } else {
                all_null = true;
            }
        }
        return all_null;
    }

    @NonNull
    public static String substringAfter(@NonNull final String substring, @NonNull final String source) {
        if (StringUtils.isBlankOrNull(substring) || StringUtils.isBlankOrNull(source))
            return source;

        final int index = source.indexOf(substring);
        return index != -1 ? source.substring(index + substring.length()) : source;
    }

    public static String getBaseUrl(@NonNull String url) {
        try {
            URL baseUrl = new URL(url);
            url = new StringBuffer(baseUrl.getProtocol()).append("://").append(baseUrl.getHost()).append("/").toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
