package com.letv.alliance.android.client.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageFileUtils {

    /**
     * Creates the folder (and its parents) when missing; its absolute path.
     */
    public static String getDirectoryPath(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The image file as JPEG bytes for an upload; empty when the file is no readable image.
     */
    public byte[] toUploadData(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public byte[] readBytes(File file) {
        return toUploadData(file);
    }

    public byte[] readImage(File file) {
        return toUploadData(file);
    }
}
