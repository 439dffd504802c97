/*
 * Multiplies the px sizes, margins, paddings and text sizes of a view tree by the screen width
 * divided by the design width. loadViewGroup computes that factor, and scale walks the tree depth
 * first. A weak map records the views already scaled, so a second pass over the same tree only
 * changes children added since.
 */
package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.app.AppApplication;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales views laid out in px for a design width to the screen's width: sizes, margins, paddings
 * and text sizes. Each view is scaled once, however often it is passed in.
 */
public class ScaleScreenHelper {
    private final int designWidth;
    /**
     * Weak keys let scaled views be garbage collected, and the synchronized wrapper allows calls
     * from several threads.
     */
    private final Map<View, Boolean> scaled = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    ScaleScreenHelper(int designWidth) {
        this.designWidth = designWidth;
    }

    /**
     * Scales the view and all its descendants, and returns it.
     */
    public View loadViewGroup(ViewGroup viewGroup) {
        // For example, a screen 1080 px wide with a design width of 375 gives a factor of 2.88, so
        // 100 px becomes 288.
        float factor = AppApplication.getContext().getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        scale(viewGroup, factor);
        return viewGroup;
    }

    private void scale(View view, float factor) {
        if (view == null) {
            return;
        }
        // put returns null only the first time a view is seen.
        if (scaled.put(view, Boolean.TRUE) == null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // Only positive sizes are scaled: MATCH_PARENT and WRAP_CONTENT are negative
                // constants, and 0 stays 0.
                if (params.width > 0) {
                    params.width = Math.round(params.width * factor);
                }
                if (params.height > 0) {
                    params.height = Math.round(params.height * factor);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    margins.setMargins(Math.round(margins.leftMargin * factor), Math.round(margins.topMargin * factor),
                            Math.round(margins.rightMargin * factor), Math.round(margins.bottomMargin * factor));
                }
                view.setLayoutParams(params);
            }
            view.setPadding(Math.round(view.getPaddingLeft() * factor), Math.round(view.getPaddingTop() * factor),
                    Math.round(view.getPaddingRight() * factor), Math.round(view.getPaddingBottom() * factor));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // getTextSize already returns px, so the scaled size is set back in px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * factor);
            }
        }
        // Children are visited even when this view was scaled before, so views added later still
        // get scaled.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), factor);
            }
        }
    }
}
