package com.lc.zhonghuanshangmao.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.fenrilio.helper.app.AppApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Input checks, input filters and logging shared by the screens.
 */
public class Utilss {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;
    private static Context clickApp;

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** Whether the text holds a Chinese character. */
    public static boolean checkChinese(String text) {
        return text != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(text).find();
    }

    /** True when the click comes at least a second after the last allowed one of this app run. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (clickApp == AppApplication.getContext() && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        clickApp = AppApplication.getContext();
        lastClickTime = now;
        return true;
    }

    /** Lets only Chinese, letters and digits be typed (no symbols or emoji). */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        inhibit(editText, "[\u4e00-\u9fa5a-zA-Z0-9]");
    }

    /** Lets only Chinese and letters be typed (names: no digits, symbols or emoji). */
    public static void setEditTextInhibitInputSpeChatnum(EditText editText) {
        inhibit(editText, "[\u4e00-\u9fa5a-zA-Z]");
    }

    public static void i(String msg) {
        Log.i("Utilss", msg);
    }

    private static void inhibit(EditText editText, String allowed) {
        final Pattern pattern = Pattern.compile(allowed);
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof CharFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new CharFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (pattern.matcher(String.valueOf(source.charAt(i))).matches()) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        });
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    private abstract static class CharFilter implements InputFilter {
    }
}
