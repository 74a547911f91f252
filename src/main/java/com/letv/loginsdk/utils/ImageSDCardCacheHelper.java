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

/**
 * Serves images from a disk cache keyed by the URL's last path segment, downloading and caching
 * them on a miss.
 */
public class ImageSDCardCacheHelper
{

    public static final String TAG = "ImageSDCardCacheHelper";
    public static ImageSDCardCacheHelper instance = null;

    public ImageSDCardCacheHelper()
    {
    }

    public static ImageSDCardCacheHelper getInstance()
    {
        if(instance == null)
            instance = new ImageSDCardCacheHelper();
        return instance;
    }

    /**
     * An empty URL means the callback is never invoked. On a cache hit it runs synchronously on
     * the caller's thread. On a miss it runs later on the main thread, and not at all if the
     * download fails. URLs sharing a final segment share one cache file.
     */
    public void loadImage(String s, ImageDownloadCallBack imagedownloadcallback)
    {
        Context context = LetvLoginSdkManager.context;
        if(!TextUtils.isEmpty(s))
        {
            Object obj = SDCardHelper.getFileName(s);
            String s1 = SDCardHelper.getCacheDirPath(context);
            // A URL ending in "/img/b.jpg" maps to the cache directory plus "/b.jpg".
            s1 = (new StringBuilder(String.valueOf(s1))).append(File.separator).append(((String) (obj))).toString();
            obj = SDCardHelper.loadBitmap(s1);
            if(obj != null)
                imagedownloadcallback.onBitmapLoaded(((Bitmap) (obj)));
            else
                (new MyAsyncTask(context, s, imagedownloadcallback)).execute(new String[] {
                    s
                });
        }
    }

    static class SDCardHelper
    {

        /**
         * Uses the external cache when storage is mounted or non-removable, otherwise the internal
         * cache. Returns "" when the context is null or has no external cache dir.
         */
        public static String getCacheDirPath(Context context)
        {
            if(context != null && context.getExternalCacheDir() != null)
            {
                if("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                    return context.getExternalCacheDir().getAbsolutePath();
                else
                    return context.getCacheDir().getAbsolutePath();
            } else
            {
                return "";
            }
        }

        /**
         * Returns the text after the last '/', or the whole string when there is none. For
         * example, "a/b/c.png" gives "c.png".
         */
        public static String getFileName(String s)
        {
            if(s != null)
                return s.substring(s.lastIndexOf("/") + 1);
            else
                return "";
        }

        public static boolean isFile(String s)
        {
            return (new File(s)).isFile();
        }

        /**
         * True means the file existed when checked. The result of delete() itself is not
         * consulted.
         */
        public static boolean deleteFile(String s)
        {
            boolean flag = false;
            File file = new File(s);
            if(file.exists())
                try
                {
                    file.delete();
                    flag = true;
                }
                catch(Exception exception)
                {
                }
            return flag;
        }

        /**
         * Returns null when the file is missing, unreadable, or not decodable as an image.
         */
        public static Bitmap loadBitmap(String s)
        {
            LogInfo.logTagged("ABC", (new StringBuilder("loadBitmapFromLocal+filePath=")).append(s).toString());
            byte abyte0[] = readBytes(s);
            if(abyte0 != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
                if(bitmap != null)
                    return bitmap;
            }
            return null;
        }

        /**
         * Reads the whole file in 8192-byte chunks. Returns null if the file is missing or reading
         * fails.
         */
        public static byte[] readBytes(String s)
        {
            byte abyte0[] = null;
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            File file = new File(s);
            if(file.exists())
            {
                BufferedInputStream bufferedinputstream = null;
                try
                {
                    bufferedinputstream = new BufferedInputStream(new FileInputStream(file));
                    byte abyte1[] = new byte[8192];
                    int i;
                    while((i = bufferedinputstream.read(abyte1)) != -1)
                    {
                        bytearrayoutputstream.write(abyte1, 0, i);
                        bytearrayoutputstream.flush();
                    }
                    abyte0 = bytearrayoutputstream.toByteArray();
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                finally
                {
                    if(bufferedinputstream != null)
                        try
                        {
                            bufferedinputstream.close();
                        }
                        catch(IOException ioexception)
                        {
                            ioexception.printStackTrace();
                        }
                    if(bytearrayoutputstream != null)
                        try
                        {
                            bytearrayoutputstream.close();
                        }
                        catch(IOException ioexception1)
                        {
                            ioexception1.printStackTrace();
                        }
                }
            }
            return abyte0;
        }

        /**
         * A name containing ".png" or ".PNG" is stored as PNG, and anything else as JPEG at
         * quality 100.
         */
        public static boolean saveBitmap(Bitmap bitmap, String s, Context context)
        {
            File file = new File(getCacheDirPath(context));
            if(file.exists())
                file.mkdirs();
            LogInfo.logTagged("ABC", (new StringBuilder("saveBitmapToSDCardPrivateCacheDir+filepath=")).append(file.getPath()).toString());
            BufferedOutputStream bufferedoutputstream = null;
            try
            {
                bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(new File(file, s)));
                if(s != null && (s.contains(".png") || s.contains(".PNG")))
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedoutputstream);
                else
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedoutputstream);
                bufferedoutputstream.flush();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(bufferedoutputstream != null)
                    try
                    {
                        bufferedoutputstream.close();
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
         * s is a public directory type for getExternalStoragePublicDirectory and s1 the file name.
         * Returns true only after the write and flush succeed.
         */
        public static boolean saveBytes(byte abyte0[], String s, String s1)
        {
            boolean flag = false;
            BufferedOutputStream bufferedoutputstream = null;
            File file = Environment.getExternalStoragePublicDirectory(s);
            try
            {
                bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(new File(file, s1)));
                bufferedoutputstream.write(abyte0);
                bufferedoutputstream.flush();
                flag = true;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(bufferedoutputstream != null)
                    try
                    {
                        bufferedoutputstream.close();
                    }
                    catch(IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
            }
            return flag;
        }

        SDCardHelper()
        {
        }
    }

    public interface ImageDownloadCallBack
    {

        /**
         * Invoked only with a non-null bitmap.
         */
        void onBitmapLoaded(Bitmap bitmap);
    }


    /**
     * A non-static inner class, so each task holds a reference to its ImageSDCardCacheHelper.
     */
    class MyAsyncTask extends AsyncTask
    {

        public Context context;
        public ImageSDCardCacheHelper.ImageDownloadCallBack mCallBack;
        public String url;

        @Override
        protected Object doInBackground(Object aobj[])
        {
            // Only the first URL in the array is downloaded.
            return downloadBitmap((String[])aobj);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            // Runs on the main thread after doInBackground completes.
            deliverResult((Bitmap)obj);
        }

        public MyAsyncTask(Context context1, String s, ImageSDCardCacheHelper.ImageDownloadCallBack imagedownloadcallback)
        {
            context = context1;
            url = s;
            mCallBack = imagedownloadcallback;
        }

        protected Bitmap downloadBitmap(String as[])
        {
            HttpURLConnection httpurlconnection = null;
            try
            {
                String s = as[0];
                httpurlconnection = (HttpURLConnection)(new URL(HurlStack.rewriteUrl(s))).openConnection();
                httpurlconnection.setDoInput(true);
                httpurlconnection.setRequestMethod("GET");
                // Only connecting is limited to 5000 ms. Reads use the connection's default
                // timeout.
                httpurlconnection.setConnectTimeout(5000);
                httpurlconnection.connect();
                byte byte0;
                Bitmap bitmap;
                InputStream inputstream;
                // Any status other than 200 produces null, and nothing is cached.
                if(httpurlconnection.getResponseCode() == 200)
                    byte0 = 1;
                else
                    byte0 = 0;
                if(byte0 != 0)
                {
                    inputstream = httpurlconnection.getInputStream();
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(inputstream);
                    }
                    finally
                    {
                        inputstream.close();
                    }
                } else
                {
                    bitmap = null;
                }
                if(bitmap != null)
                {
                    // cached under the file name that loadImage looks up
                    SDCardHelper.saveBitmap(bitmap, SDCardHelper.getFileName(s), context);
                    return bitmap;
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                if(httpurlconnection != null)
                    httpurlconnection.disconnect();
            }
            return null;
        }

        protected void deliverResult(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);
            // A null bitmap skips the callback, so the caller gets no failure signal.
            if(mCallBack != null && bitmap != null)
                mCallBack.onBitmapLoaded(bitmap);
        }

    }

}
