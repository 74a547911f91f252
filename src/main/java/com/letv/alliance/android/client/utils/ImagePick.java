package com.letv.alliance.android.client.utils;

import com.letv.alliance.android.client.mine.payinfo.data.GimageLoader;
import com.lzy.imagepicker.ImagePicker;

/**
 * The app's image picker: the one picker instance, one image at a time, no cropping (no screen
 * handles the crop result), images drawn by Glide.
 */
public class ImagePick {

    public static ImagePicker getImagePicker() {
        ImagePicker picker = ImagePicker.a();
        picker.setImageLoader(new GimageLoader());
        picker.setCrop(false);
        return picker;
    }
}
