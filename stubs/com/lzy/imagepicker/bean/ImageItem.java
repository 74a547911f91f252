// Stand-in for the image picker library's com.lzy.imagepicker.bean.ImageItem (not served): one
// picked image, as the app's screens read it.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Local file path, or an image URL when a stored picture is previewed. */
    public String path;
}
