/*
 * Builds a full-width popup from pop_select_pic. Its camera and album buttons both call the one
 * listener given, so the caller tells them apart by view id; the cancel button only dismisses the
 * popup. The layout is scaled by ScaleScreenHelperFactory before any listener is attached.
 */
package com.lc.zhonghuanshangmao.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.zhonghuanshangmao.R;

/**
 * Bottom popup offering "take a photo" and "pick from the album"; both buttons go to the given
 * listener, cancel closes it.
 */
public class SelectPicPopWindow extends PopupWindow {

    public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        // Scales the layout's sizes to the screen; the helper test shows a width of 375 becoming
        // the full screen width.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a transparent background together let a tap outside the popup,
        // or the back key, dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
