package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's result callback of setTags / setAlias (0 = done).
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
