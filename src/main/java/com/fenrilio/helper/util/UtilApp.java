package com.fenrilio.helper.util;

import android.content.Context;

import com.fenrilio.helper.app.AppApplication;

/**
 * Facts about the app itself.
 */
public class UtilApp {

    /**
     * The app's versionName, or "" when it can't be read.
     */
    public static String versionName() {
        try {
            Context context = AppApplication.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
