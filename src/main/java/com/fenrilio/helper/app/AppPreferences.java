/*
 * Reads and writes strings in a private SharedPreferences file named at construction. The file is
 * looked up through the application context on every call, so AppApplication.onCreate must have
 * run first.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences in the named SharedPreferences file of the application.
 */
public class AppPreferences {
    private final String name;

    public AppPreferences(String name) {
        this.name = name;
    }

    private SharedPreferences preferences() {
        return AppApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putString(String key, String value) {
        // apply writes to disk in the background.
        preferences().edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
