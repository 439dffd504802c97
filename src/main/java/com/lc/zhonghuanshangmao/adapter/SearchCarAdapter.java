package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.view.View;

import com.lc.zhonghuanshangmao.conn.GetsearchlistPost;

import java.util.List;

/**
 * The searched dealer rows: the same dealer row as LifeSerciveAdapter, whose navigation button
 * takes CarAdapter's listener.
 */
public class SearchCarAdapter extends LifeSerciveAdapter {

    public SearchCarAdapter(List<GetsearchlistPost.Info> list, Context context) {
        super(list, context);
    }

    public void setOnItemBClickListener(final CarAdapter.OnItemBClickListener listener) {
        setOnItemBClickListener(new OnItemBClickListener() {
            @Override
            public void Click(View v, int position) {
                listener.Click(v, position);
            }
        });
    }
}
