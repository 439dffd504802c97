package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.conn.GetdealerlistPost;

import java.util.List;

/**
 * The car-wash and beauty shop rows: the same dealer row as LifeSerciveAdapter.
 */
public class WashCarAdapter extends LifeSerciveAdapter {

    public WashCarAdapter(List<GetdealerlistPost.Info> list, Context context) {
        super(list, context);
    }
}
