// Stand-in for the image picker library's com.lzy.imagepicker.loader.ImageLoader (not served): the
// app hands in its own loader (payinfo.data.GimageLoader) that draws a path into a view.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
