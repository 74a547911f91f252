/*
 * Adapts Glide to the image picker's ImageLoader. Each path loads straight into the given view
 * without animation, the requested width and height are ignored, and clearing the cache does
 * nothing.
 */
package com.letv.alliance.android.client.mine.payinfo.data;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

public class GimageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).dontAnimate().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法
    }
}
