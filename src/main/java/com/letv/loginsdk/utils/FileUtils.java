/*
 * Holds small file helpers. readFile and writeFile move a whole string to and from a private app
 * file through Context, and deleteFile removes such a file. getPicsCacheDir returns a picture
 * folder on external storage and creates it when it is missing. The private-file helpers do
 * nothing on a null context or an empty name, returning null or false, and they print errors
 * instead of throwing.
 */
package com.letv.loginsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils
{

    public static final String DIR_PREFIX = "Letv/";
    private static final String LOWER_PICS_DIR = "letv/cache/pics/";
    private static final String PICS_DIR = "Letv/cache/pics/";

    public FileUtils()
    {
    }

    public static void deleteFile(Context context, String fileName)
    {
        if(context != null && !TextUtils.isEmpty(fileName))
            context.deleteFile(fileName);
    }

    public static String getPicsCacheDir(Context context)
    {
        // The capitalized Letv/cache/pics/ folder under the external storage root is tried first,
        // and it is returned unchanged if it already exists.
        File file = new File(Environment.getExternalStorageDirectory(), PICS_DIR);
        if(!file.exists())
            if(file.mkdirs())
            {
                LogInfo.logTagged("jsmith", "\u6587\u4ef6\u5939\u521b\u5efa\u6210\u529f");
            } else
            {
                // fall back to the lower-case folder name
                LogInfo.logTagged("jsmith", "\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25\uff0c\u6539\u5c0f\u5199");
                // The lower-case folder is tried only when the capitalized one could not be
                // created. Both branches return an absolute path whatever mkdirs reports.
                file = new File(Environment.getExternalStorageDirectory(), "letv/cache/pics/");
                if(!file.exists())
                {
                    file.mkdirs();
                    return file.getAbsolutePath();
                }
            }
        return file.getAbsolutePath();
    }

    public static String readFile(Context context, String fileName)
    {
        String content = null;
        if(context != null && !TextUtils.isEmpty(fileName))
        {
            FileInputStream input = null;
            try
            {
                input = context.openFileInput(fileName);
                if(input != null)
                {
                    // The whole file is read in one call into a buffer sized by available(), then
                    // decoded with the platform default charset.
                    byte bytes[] = new byte[input.available()];
                    input.read(bytes);
                    content = new String(bytes);
                }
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
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
            }
        }
        return content;
    }

    public static boolean writeFile(Context context, String fileName, String content)
    {
        boolean written = false;
        if(context != null && !TextUtils.isEmpty(fileName))
        {
            BaseTypeUtils.checkString(content);
            FileOutputStream output = null;
            try
            {
                // Mode 0 is Context.MODE_PRIVATE, so any existing content of the file is replaced.
                output = context.openFileOutput(fileName, 0);
                output.write(content.getBytes());
                // written becomes true only after write returns, and a later failure in close does
                // not reset it.
                written = true;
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
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
            }
        }
        return written;
    }

}
