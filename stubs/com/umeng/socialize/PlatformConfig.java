// Stand-in for the share SDK's platform keys (com.umeng.socialize, not served): the app gives
// each platform its keys at start-up, and a share goes only to a platform that has them.
package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String> keys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        keys.put(SHARE_MEDIA.WEIXIN, appId);
        keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put(SHARE_MEDIA.QQ, appId);
        keys.put(SHARE_MEDIA.QZONE, appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        keys.put(SHARE_MEDIA.SINA, appKey);
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        return !TextUtils.isEmpty(keys.get(platform));
    }
}
