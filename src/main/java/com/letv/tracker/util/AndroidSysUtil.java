/*
 * Reads system facts for the tracker: the property table from the getprop command, and whether an
 * su binary sits in one of several binary folders.
 */
package com.letv.tracker.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

public final class AndroidSysUtil {
    private static final String TAG = "AgnesTracker_AndroidSysUtil";

    private AndroidSysUtil() {
    }

    /**
     * The system properties, read from the output of getprop ("[key]: [value]" a line); null when
     * they can't be read.
     */
    public static Map<String, String> getProps() {
        try {
            Process process = new ProcessBuilder("getprop").start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            // A TreeMap keeps the keys sorted, and a repeated key keeps the value from the last
            // line.
            Map<String, String> props = new TreeMap<String, String>();
            String line;
            while ((line = in.readLine()) != null) {
                int sep = line.indexOf("]: [");
                // Lines that don't fit the pattern, such as the tails of multi-line values, are
                // skipped. "[ro.build.type]: [user]" gives key "ro.build.type" and value "user".
                if (line.startsWith("[") && line.endsWith("]") && sep > 0) {
                    props.put(line.substring(1, sep), line.substring(sep + 4, line.length() - 1));
                }
            }
            in.close();
            return props;
        } catch (Exception e) {
            TrackerLog.error(TAG, "", "Failed to read system properties", e);
            return null;
        }
    }

    /**
     * True when an su binary is on the device.
     */
    public static boolean isRoot() {
        // The search stops at the first folder that holds su.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
