/*
 * Adds up and empties the internal cache folder and, when it exists, the external one, walking
 * each tree recursively. The total is formatted in KB, MB or GB with two decimals.
 */
package com.fenrilio.helper.util;

import android.content.Context;

import com.fenrilio.helper.app.AppApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class UtilData {

    public static String getTotalCacheSize() throws Exception {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clearAllCache() {
        for (File dir : cacheDirs()) {
            // Deletes the contents of each cache folder but keeps the folders themselves.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static File[] cacheDirs() {
        Context context = AppApplication.getContext();
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so the file's own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first, because a folder must be empty before it can be deleted.
        file.delete();
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        // Anything under 1024 bytes reads as "0K". For example, 5,000,000 bytes is 4882.8 KB,
        // which is divided once more to give 4.77MB. Sizes beyond the GB range stay in GB.
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
