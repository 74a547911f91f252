/*
 * Looks up the device's preferred APN through the telephony carriers content URI and maps it to an
 * ApnTag, taking the first result. As shown, queryApnTags yields null, so getCurrentApn returns
 * null, and getProxy returns null as well.
 */
package com.letv.httpcoresdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import java.net.Proxy;

@SuppressLint({"DefaultLocale"})
public class ApnChecker {
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static final String TAG = ApnChecker.class.getSimpleName();

    public enum ApnTag {
        CMWAP,
        CMNET,
        UNIWAP,
        UNINET,
        CTWAP,
        CTNET,
        _3GWAP,
        _3GNET,
        INTERNET,
        UNKNOW
    }

    public static ApnTag getCurrentApn(Context context) {
        ApnTag[] apnTags = queryApnTags(context, PREFERRED_APN_URI);
        // A null result and an empty result both give null, not UNKNOW.
        if (apnTags == null || apnTags.length < 1) {
            return null;
        }
        return apnTags[0];
    }

    private static ApnTag[] queryApnTags(Context context, Uri locationUri) {
        return null;
    }

    public static Proxy getProxy(Context context) {
        return null;
    }
}
