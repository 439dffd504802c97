package com.fenrilio.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrilio.helper.app.AppApplication;

/**
 * Short toasts from anywhere, shown on the main thread; empty texts are not shown.
 */
public class UtilToast {

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
