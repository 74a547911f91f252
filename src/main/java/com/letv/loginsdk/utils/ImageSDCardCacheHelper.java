/*
 * Fetches a bitmap for a URL through a disk cache. loadImage takes the URL's last path segment as
 * the file name and looks for that file in the app's cache directory; a cached bitmap goes
 * straight to the callback. On a miss, MyAsyncTask downloads the image on a worker thread, saves
 * it under the same name and delivers it on the main thread. SDCardHelper holds the static file
 * helpers used on both paths. The context comes from LetvLoginSdkManager.context.
 */
package com.letv.loginsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.network.volley.HurlStack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageSDCardCacheHelper
{

    public static final String TAG = "ImageSDCardCacheHelper";
    public static ImageSDCardCacheHelper instance = null;

    public ImageSDCardCacheHelper()
    {
    }

    /**
     * The shared instance is created on the first call and reused afterwards.
     */
    public static ImageSDCardCacheHelper getInstance()
    {
        if(instance == null)
            instance = new ImageSDCardCacheHelper();
        return instance;
    }

    public void loadImage(String url, ImageDownloadCallBack callBack)
    {
        Context context = LetvLoginSdkManager.context;
        // With a null or empty url nothing happens and the callback is never called.
        if(!TextUtils.isEmpty(url))
        {
            String fileName = SDCardHelper.getFileName(url);
            String path = SDCardHelper.getCacheDirPath(context);
            path = (new StringBuilder(String.valueOf(path))).append(File.separator).append(fileName).toString();
            Bitmap bitmap = SDCardHelper.loadBitmap(path);
            // On a cache hit the callback runs synchronously on the caller's thread. On a miss it
            // runs later from onPostExecute.
            if(bitmap != null)
                callBack.onBitmapLoaded(bitmap);
            else
                (new MyAsyncTask(context, url, callBack)).execute(new String[] {
                    url
                });
        }
    }

    static class SDCardHelper
    {

        public static String getCacheDirPath(Context context)
        {
            // A null context or a null external cache dir gives "", so the internal cache is not
            // used in that case either.
            if(context != null && context.getExternalCacheDir() != null)
            {
                // The external cache is used when storage is mounted or not removable; otherwise
                // the internal cache dir is used.
                if("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                    return context.getExternalCacheDir().getAbsolutePath();
                else
                    return context.getCacheDir().getAbsolutePath();
            } else
            {
                return "";
            }
        }

        public static String getFileName(String path)
        {
            // A path without "/" comes back whole because lastIndexOf gives -1, and a path ending
            // in "/" gives "".
            if(path != null)
                return path.substring(path.lastIndexOf("/") + 1);
            else
                return "";
        }

        public static boolean isFile(String path)
        {
            return (new File(path)).isFile();
        }

        public static boolean deleteFile(String path)
        {
            boolean result = false;
            File file = new File(path);
            // The method returns true when the file existed and delete() threw nothing. The
            // boolean that delete() returns is not checked.
            if(file.exists())
                try
                {
                    file.delete();
                    result = true;
                }
                catch(Exception exception)
                {
                }
            return result;
        }

        public static Bitmap loadBitmap(String filePath)
        {
            LogInfo.logTagged("ABC", (new StringBuilder("loadBitmapFromLocal+filePath=")).append(filePath).toString());
            // Returns null when the file is missing or cannot be read. Bytes that do not decode as
            // an image also give null, as does an empty file.
            byte bytes[] = readBytes(filePath);
            if(bytes != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if(bitmap != null)
                    return bitmap;
            }
            return null;
        }

        public static byte[] readBytes(String filePath)
        {
            byte bytes[] = null;
            // The file is copied into memory in 8 KB chunks. A missing file or a read error leaves
            // bytes null, while an empty file gives a zero-length array.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            File file = new File(filePath);
            if(file.exists())
            {
                BufferedInputStream input = null;
                try
                {
                    input = new BufferedInputStream(new FileInputStream(file));
                    byte buffer[] = new byte[8192];
                    int count;
                    while((count = input.read(buffer)) != -1)
                    {
                        output.write(buffer, 0, count);
                        output.flush();
                    }
                    bytes = output.toByteArray();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                finally
                {
                    if(input != null)
                        try
                        {
                            input.close();
                        }
                        catch(IOException ioexception)
                        {
                            ioexception.printStackTrace();
                        }
                    if(output != null)
                        try
                        {
                            output.close();
                        }
                        catch(IOException ioexception1)
                        {
                            ioexception1.printStackTrace();
                        }
                }
            }
            return bytes;
        }

        public static boolean saveBitmap(Bitmap bitmap, String fileName, Context context)
        {
            File file = new File(getCacheDirPath(context));
            if(file.exists())
                file.mkdirs();
            LogInfo.logTagged("ABC", (new StringBuilder("saveBitmapToSDCardPrivateCacheDir+filepath=")).append(file.getPath()).toString());
            BufferedOutputStream output = null;
            try
            {
                output = new BufferedOutputStream(new FileOutputStream(new File(file, fileName)));
                // "a.png" and "a.PNG" are written as PNG. "a.jpg" and "a.Png" fall through to
                // JPEG, and both formats use quality 100.
                if(fileName != null && (fileName.contains(".png") || fileName.contains(".PNG")))
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                else
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(output != null)
                    try
                    {
                        output.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
            }
            // failures are only logged, the result stays true
            return true;
        }

        /**
         * type is a public directory type for getExternalStoragePublicDirectory and fileName the
         * file name. Returns true only after the write and flush succeed.
         */
        public static boolean saveBytes(byte bytes[], String type, String fileName)
        {
            boolean saved = false;
            BufferedOutputStream output = null;
            File file = Environment.getExternalStoragePublicDirectory(type);
            try
            {
                output = new BufferedOutputStream(new FileOutputStream(new File(file, fileName)));
                output.write(bytes);
                output.flush();
                saved = true;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(output != null)
                    try
                    {
                        output.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
            }
            return saved;
        }

        SDCardHelper()
        {
        }
    }

    /**
     * Both loadImage and deliverResult call onBitmapLoaded only with a non-null bitmap.
     */
    public interface ImageDownloadCallBack
    {

        void onBitmapLoaded(Bitmap bitmap);
    }


    /**
     * Uses a raw AsyncTask: doInBackground runs the download on a worker thread, and onPostExecute
     * passes the result to deliverResult on the main thread.
     */
    class MyAsyncTask extends AsyncTask
    {

        public Context context;
        public ImageSDCardCacheHelper.ImageDownloadCallBack mCallBack;
        public String url;

        @Override
        protected Object doInBackground(Object urls[])
        {
            // The cast works because loadImage calls execute with a String[], which becomes this
            // params array.
            return downloadBitmap((String[])urls);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            deliverResult((Bitmap)result);
        }

        public MyAsyncTask(Context context, String url, ImageSDCardCacheHelper.ImageDownloadCallBack callBack)
        {
            this.context = context;
            this.url = url;
            mCallBack = callBack;
        }

        protected Bitmap downloadBitmap(String urls[])
        {
            HttpURLConnection connection = null;
            try
            {
                String imageUrl = urls[0];
                // The connection goes to the URL returned by HurlStack.rewriteUrl. The cache file
                // name, however, is taken from the URL as passed in.
                connection = (HttpURLConnection)(new URL(HurlStack.rewriteUrl(imageUrl))).openConnection();
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                // Only a 5-second connect timeout is set; no read timeout is configured here.
                connection.setConnectTimeout(5000);
                connection.connect();
                byte ok;
                Bitmap bitmap;
                InputStream input;
                // Only HTTP 200 is decoded, and any other response code gives null.
                if(connection.getResponseCode() == 200)
                    ok = 1;
                else
                    ok = 0;
                if(ok != 0)
                {
                    input = connection.getInputStream();
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                    finally
                    {
                        // The stream is closed even when decoding throws, and the outer finally
                        // disconnects the connection.
                        input.close();
                    }
                } else
                {
                    bitmap = null;
                }
                // decodeStream returns null for data that is not an image. In that case nothing is
                // cached and null is returned.
                if(bitmap != null)
                {
                    // cached under the file name that loadImage looks up
                    SDCardHelper.saveBitmap(bitmap, SDCardHelper.getFileName(imageUrl), context);
                    return bitmap;
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(connection != null)
                    connection.disconnect();
            }
            return null;
        }

        protected void deliverResult(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);
            // A failed download gives null, so the callback is skipped and the caller gets no
            // signal.
            if(mCallBack != null && bitmap != null)
                mCallBack.onBitmapLoaded(bitmap);
        }

    }

}
