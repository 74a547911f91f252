// Stand-in for the image picker library's com.lzy.imagepicker.ImagePicker (not served): the
// singleton that takes a photo with the camera app, keeps the picked images and the app's image
// loader. Obfuscated member names as the app calls them.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean crop = false;
    private File takeImageFile;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /** getInstance */
    public static synchronized ImagePicker a() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** getImageLoader */
    public ImageLoader l() {
        return imageLoader;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** isCrop */
    public boolean d() {
        return crop;
    }

    /** getTakeImageFile: the file the last photo was written to */
    public File k() {
        return takeImageFile;
    }

    /** getSelectedImages */
    public ArrayList<ImageItem> r() {
        return selectedImages;
    }

    /** clearSelectedImages */
    public void s() {
        selectedImages.clear();
    }

    /** addSelectedImageItem: adds or removes the item; position is the caller's index of it */
    public void a(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
    }

    /**
     * takePicture: the camera app writes the photo to a new DCIM/camera/IMG_*.jpg and answers
     * requestCode with no result data.
     */
    public void a(Activity activity, int requestCode) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera")
                : activity.getCacheDir();
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        takeImageFile = new File(dir, "IMG_" + name + ".jpg");
        Uri uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", takeImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(takeImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** galleryAddPic: has the media scanner add the file to the device's images */
    public static void a(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
