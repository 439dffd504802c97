/*
 * Shows the series of one brand in item_text rows, using each GettwotypelistPost.Info title as the
 * row's text.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GettwotypelistPost;

import java.util.List;

/**
 * The series of one brand, one title a row.
 */
public class CarteseAdapter extends TextAdapter<GettwotypelistPost.Info> {

    public CarteseAdapter(Context context, List<GettwotypelistPost.Info> list) {
        super(list, context, R.layout.item_text);
    }

    /**
     * TextAdapter calls this for each row to get the string to display.
     */
    @Override
    protected String text(GettwotypelistPost.Info item) {
        return item.title;
    }
}
