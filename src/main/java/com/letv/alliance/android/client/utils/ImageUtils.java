package com.letv.alliance.android.client.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Callbacks of saveViewAsImage, all on the main thread.
     */
    public interface SaveListener {
        void onStart();

        void onSaved(File file);

        void onFailed();
    }

    /**
     * Draws the view into a bitmap on the calling (main) thread and writes it as a JPEG named
     * fileName in the cache folder in the background.
     */
    public static void saveViewAsImage(View view, final String fileName, final SaveListener listener) {
        listener.onStart();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            listener.onFailed();
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        final File file = new File(view.getContext().getCacheDir(), fileName);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (saved) {
                    listener.onSaved(file);
                } else {
                    listener.onFailed();
                }
            }
        }.execute();
    }

    /**
     * Adds the bitmap to the gallery; the URL of the new image, or null.
     */
    public static String insertImage(ContentResolver cr, Bitmap bitmap, String title, String description) {
        return MediaStore.Images.Media.insertImage(cr, bitmap, title, description);
    }
}
