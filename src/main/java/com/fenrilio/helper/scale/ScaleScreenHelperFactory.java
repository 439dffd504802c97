package com.fenrilio.helper.scale;

/**
 * Gives the one ScaleScreenHelper; create sets the design width that layouts are drawn for.
 */
public class ScaleScreenHelperFactory {
    private static ScaleScreenHelper helper;

    public static void create(int designWidth) {
        helper = new ScaleScreenHelper(designWidth);
    }

    public static ScaleScreenHelper getInstance() {
        return helper;
    }
}
