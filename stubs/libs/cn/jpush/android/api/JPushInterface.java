package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK, which is not served here. It keeps the tags and alias the app
 * sets, and deliver() plays the push service: it hands a message to the app as the broadcast
 * ACTION_MESSAGE_RECEIVED with EXTRA_TITLE and EXTRA_MESSAGE, for the app's own receiver.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static Set<String> tags = Collections.emptySet();
    private static String alias = "";

    public static void init(Context context) {
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static String getAlias() {
        return alias;
    }

    /**
     * Delivers a pushed message to this device's app.
     */
    public static void deliver(Context context, String title, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
