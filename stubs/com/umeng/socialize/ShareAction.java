// Stand-in for the share SDK's ShareAction (com.umeng.socialize, not served). It has no platform
// clients: the share goes out as an Android send intent with the title, text and link, and the
// result goes to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** Images are not carried by the send intent. */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    /** Does nothing without a platform. */
    public void share() {
        if (platform == null) {
            return;
        }
        if (!PlatformConfig.isConfigured(platform)) {
            if (callback != null) callback.onError(platform, new IllegalStateException("platform not configured"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(targetUrl) ? text : text + " " + targetUrl);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(platform, e);
            return;
        }
        if (callback != null) callback.onResult(platform);
    }
}
