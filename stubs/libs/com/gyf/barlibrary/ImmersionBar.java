package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Stand-in for the immersive status-bar library com.gyf.barlibrary (not served). It only styles
 * the status bar, which has no part in what the app does, so init() and destroy() do nothing.
 */
public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public void init() {
    }

    public void destroy() {
    }
}
