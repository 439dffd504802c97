/*
 * Shared base for screens. Every subclass gets a translucent status bar, two popup slots, window
 * dimming and a screen-size helper. A subclass first inflates a layout with initPopWindow or
 * initPopWindows, which scales the layout and stores the popup in popWindow or popWindows. It then
 * shows the popup with showPwFromBottom or showPwFromBottoms, each of which also dims the window
 * to 0.7 alpha.
 */
package com.lc.zhonghuanshangmao.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.activity.AppV4Activity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class BaseActivity extends AppV4Activity {

    /**
     * popwindow
     */
    protected PopupWindow popWindow;
    /**
     * Full-screen slot filled by initPopWindows. It gets none of popWindow's focus, outside-touch
     * or background settings.
     */
    protected PopupWindow popWindows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding FLAG_TRANSLUCENT_STATUS lets content draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 初始化popwindow
     *
     * @param layoutId 布局文件id
     * @return view
     */
    protected View initPopWindow(int layoutId) {
        // Inflated with no parent, so the root's own layout params are dropped; the popup's size
        // comes from the setters below instead.
        View pView = LayoutInflater.from(this).inflate(layoutId, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) pView);
        // Each call replaces the stored popup without dismissing the previous one.
        popWindow = new PopupWindow(pView);
        popWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        // Lets outside touches dismiss the popup. The transparent background drawable is set
        // alongside it so this also works on older Android versions.
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return pView;
    }


    /**
     * 初始化popwindow
     *
     * @param layoutId 布局文件id
     * @return view
     */
    protected View initPopWindows(int layoutId) {
        View pView = LayoutInflater.from(this).inflate(layoutId, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) pView);
        popWindows = new PopupWindow(pView);
        popWindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindows.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        return pView;
    }

    /**
     * 背景虚化
     *
     * @param alpha 透明度 0-1
     */
    protected void blurredBackground(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha applies to the whole activity window; for example, 0.7 makes it 30% see-through.
        // The value stays until this method is called again, for example with 1f, and neither show
        // method restores it.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 居中展示pw
     */
    protected void showPwFromBottom() {
        // Does nothing until initPopWindow has set popWindow.
        if (popWindow != null) {
            popWindow.setAnimationStyle(R.style.PopupAnimation);
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            blurredBackground(0.7f);
        }
    }

    /**
     * 从底部展示pw
     */
    protected void showPwFromBottoms() {
        if (popWindows != null) {
            popWindows.setAnimationStyle(R.style.PopupAnimation);
            popWindows.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            blurredBackground(0.7f);
        }
    }

    /**
     * 获取屏幕尺寸
     *
     * @return int[]  int[0]-width  int[1]-height
     */
    protected int[] getDisplayWidthHeight() {
        // Reads the default display's metrics; for example, a 1080 by 1920 screen gives {1080,
        // 1920}.
        int size[] = new int[2];
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        size[0] = displaymetrics.widthPixels;
        size[1] = displaymetrics.heightPixels;
        return size;
    }
}
