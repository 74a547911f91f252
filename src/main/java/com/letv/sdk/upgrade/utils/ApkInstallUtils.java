/*
 * Starts APK installs in four ways: an ACTION_VIEW install screen, a reflective call to a method
 * on the platform package manager, an ACTION_VIEW intent carrying client and key extras, and a
 * broadcast aimed at the package installer's quiet-install receiver. Every method except
 * installApk gets its Context from ContextProvider, so ContextProvider must be initialised first
 * or these methods throw NullPointerException. startInstallFast and installApkQuiet both get their
 * key from computeSecretKey. hasQuietInstallReceiver lets a caller check that the receiver exists
 * before choosing installApkQuiet. Errors from reflection, chmod and key building are logged and
 * swallowed rather than thrown.
 */
package com.letv.sdk.upgrade.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public final class ApkInstallUtils {

    public static final String installSuccessAction = "com.android.packageinstaller.action.APP_INSTALL_SUCCESS";
    public static final String installFailedAction = "com.android.packageinstaller.action.APP_INSTALL_FAILED";
    public static final String storageErrorReasonKey = "storage_error_reason";
    public static final String packageActionPrefix = "com.android.packageinstaller.action.package";

    private static final String logTag = "ApkInstallUtils";
    /**
     * installQuietAction is the action that installApkQuiet broadcasts. packageInstallerPackage
     * and installQuietReceiver are the package and receiver class that hasQuietInstallReceiver
     * looks up.
     */
    private static final String installQuietAction = "android.intent.action.INSTALL_PACKAGE_QUIET";
    private static final String packageInstallerPackage = "com.android.packageinstaller";
    private static final String installQuietReceiver = "com.android.packageinstaller.InstallQuietReceiver";


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the Context may be the application context rather
     * than an Activity. Nothing here catches the case where no activity handles the intent, so
     * that error reaches the caller.
     */
    public static void installApk(@NonNull Context context, @NonNull String apkAbsolutePath) {
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        intentInstall.setDataAndType(Uri.fromFile(new File(apkAbsolutePath)), "application/vnd.android.package-archive");
        intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentInstall);
    }

    /**
     * Looks up installPackageSlient(Uri, int, String, String) on ApplicationPackageManager and
     * calls it on this app's PackageManager with the file Uri, the value 2, and clientPackageName
     * twice. If the class or method is absent, or the call fails, the stack trace is printed and
     * the method returns normally, so callers cannot tell success from failure.
     */
    public static void installApkSilently(String filePathName, String clientPackageName) {
        Context context = ContextProvider.getAppContext();
        try {
            // java 反射机制通过类名获取类
            Class<?> clazz = Class.forName("android.app.ApplicationPackageManager");
            Method installPackage = clazz.getMethod("installPackageSlient", new Class<?>[]{
                    Uri.class, int.class, String.class, String.class});
            installPackage.setAccessible(true); //设置安全权限

            installPackage.invoke(context.getPackageManager(), new Object[]{
                    Uri.fromFile(new File(filePathName)),
                    2,
                    clientPackageName,
                    clientPackageName
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * chmod 644 leaves the owner able to read and write and lets other processes read the file.
     * The intent then carries appName as CLIENT_NAME, computeSecretKey(appName) as SECRET_KEY, and
     * LAUNCH_NOW as the string "true". Any failure is logged and no install screen is started.
     */
    public static void startInstallFast(@NonNull String fileAbsolutePath, String appName) {
        final Context context = ContextProvider.getAppContext();
        File apkFile = new File(fileAbsolutePath);

        //查看一下结果
        Logger.info(logTag, "startInstallFast: fileAbsolutePath = " + fileAbsolutePath);
        try {
            //更改apk文件的权限
            Runtime.getRuntime().exec(new String[]{"chmod", "644", apkFile.getAbsolutePath()});

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.putExtra("install&start&param", 11);
            intent.putExtra("CLIENT_NAME", appName);
            intent.putExtra("SECRET_KEY", computeSecretKey(appName));
            intent.putExtra("LAUNCH_NOW", "true");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(logTag, "startInstallFast failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the installer package exists and declares a receiver whose class name
     * matches installQuietReceiver, ignoring case. A missing package, or one that declares no
     * receivers, gives false.
     */
    public static boolean hasQuietInstallReceiver() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ContextProvider.getAppContext().getPackageManager().getPackageInfo(packageInstallerPackage, PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean result = false;
        if (packageInfo != null) {
            ActivityInfo[] activityInfos = packageInfo.receivers;
            if (activityInfos != null) {
                for (ActivityInfo activityInfo : activityInfos) {
                    if (activityInfo.name.equalsIgnoreCase(installQuietReceiver)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        Logger.info(logTag, Boolean.toString(result));
        return result;
    }

    /**
     * packageName is sent both as INSTALL_PACKAGE_NAME and as CLIENT_NAME, and the key is derived
     * from it. Only the path is checked for null. The method returns true as soon as the broadcast
     * is sent, whether or not any receiver takes it.
     */
    public static boolean installApkQuiet(@NonNull String apkAbsolutePath, @NonNull String packageName, @NonNull String appName) {
        if (apkAbsolutePath == null)
            throw new NullPointerException("Parameter 'path' of installAPKFileQuiet() MUST NOT be null");

        // 修改文件权限
        try {
            // A chmod failure is only logged; the broadcast below is still sent.
            Runtime.getRuntime().exec(new String[]{"chmod", "644", apkAbsolutePath});
        } catch (IOException e) {
            Logger.error(logTag, "chmod 644 失败");
            e.printStackTrace();
        }

        Intent intent = new Intent(installQuietAction);
        intent.putExtra("INSTALL_APP_NAME", appName);
        intent.putExtra("INSTALL_PACKAGE_NAME", packageName);
        intent.putExtra("CLIENT_NAME", packageName);
        intent.putExtra("SECRET_KEY", computeSecretKey(packageName));
        intent.setData(Uri.fromFile(new File(apkAbsolutePath)));

        Context context = ContextProvider.getAppContext();
        context.sendBroadcast(intent);

        Logger.info(logTag, intent.toString());
        return true;
    }

    /**
     * Returns "" if the device id cannot be read through the reflected getDevice call or the
     * digest cannot be built. Otherwise it hashes "leinstall&" + day (yyyy:MM:dd) + "&" +
     * packageName + "&" + deviceId + "&end" as UTF-8 and returns lowercase hex. Because the day
     * comes from the device's default time zone, the key for a package changes each calendar day.
     */
    public static String computeSecretKey(String packageName) {
        String result = "";
        Logger.info(logTag, "getSecretKey");

        String deviceId = null;
        try {
            Class<?> clazz = Class.forName("com.android.letvmanager.LetvManager");
            deviceId = (String) clazz.getDeclaredMethod("getDevice", new Class[]{String.class}).invoke(clazz, packageName);
        } catch (Exception e) {
            Logger.info(logTag, "getSecretKey failed: getDevice " + e);
            e.printStackTrace();
        }

        if (deviceId == null)
            return result;

        byte[] md5digest;
        StringBuilder startTimeBuilder;
        try {
            String format = "yyyy:MM:dd";
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            String timeStr = DateFormat.format(format, instance).toString();
            startTimeBuilder = new StringBuilder("leinstall&").append(timeStr).append("&").append(packageName).append("&").append(deviceId).append("&").append("end");
            MessageDigest messageDigest = MessageDigest.getInstance((String) "");
            messageDigest.update(startTimeBuilder.toString().getBytes("UTF-8"));
            md5digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.info(logTag, "getSecretKey failed: " + e);
            e.printStackTrace();
            return result;
        } catch (UnsupportedEncodingException e) {
            Logger.info(logTag, "getSecretKey failed: " + e);
            e.printStackTrace();
            return result;
        }

        // Each byte becomes two hex digits: b & 255 maps the signed byte to 0..255, and values
        // below 16 get a leading zero. For example 0x0A gives "0a" and -1 gives "ff", so the
        // output is twice the digest length.
        startTimeBuilder = new StringBuilder(2 * md5digest.length);
        int i = md5digest.length;
        int p = 0;
        while (p < i) {
            byte b = md5digest[p];
            if ((b & 255) < 16) {
                startTimeBuilder.append("0");
            }
            startTimeBuilder.append(Integer.toHexString(b & 255));
            p++;
        }
        return startTimeBuilder.toString();
    }
}
