/*
 * Keeps a static application context for the helper's utilities, together with a list of live
 * activities. Lifecycle callbacks maintain that list, adding each activity when it is created and
 * removing it when it is destroyed. finishActivity walks the list to close screens by exact class.
 * getContext returns null until onCreate has run.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the application context for the helper's static utilities and keeps the live activities,
 * so that finishActivity can close screens by class.
 */
public class AppApplication extends Application {

    private static Context context;
    /**
     * Only touched from the lifecycle callbacks and finishActivity, and kept in order of creation.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every live activity whose class is one of the given classes.
     */
    public void finishActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        // Iterates over a copy so that the registry can change while the loop runs. contains
        // compares classes exactly, so a subclass of a given class is not finished, and
        // isFinishing skips activities already closing.
        for (Activity activity : new ArrayList<>(activities)) {
            if (list.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
