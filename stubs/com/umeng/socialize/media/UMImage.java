// Stand-in for the share SDK's image wrapper (com.umeng.socialize, not served): an image from a
// resource, a file or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, int resId) {
        imageUrl = "android.resource://" + context.getPackageName() + "/" + resId;
    }

    public UMImage(Context context, File file) {
        imageUrl = Uri.fromFile(file).toString();
    }

    public UMImage(Context context, String url) {
        imageUrl = url;
    }
}
