package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the picker library com.bigkoo.pickerview 3.x (not served): show() lists the items
 * of setPicker in a dialog; the user taps one, the dialog closes and the listener gets its index
 * (options1; the other two levels are 0).
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private CharSequence[] items = new CharSequence[0];

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<?> optionsItems) {
        items = new CharSequence[optionsItems.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(optionsItems.get(i));
        }
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onOptionsSelect(which, 0, 0, ((AlertDialog) d).getListView());
            }
        }).setNegativeButton("取消", null).show();
    }
}
