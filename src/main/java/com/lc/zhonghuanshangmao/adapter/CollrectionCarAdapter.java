package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.conn.GetcollectcarlistPost;

import java.util.List;

/**
 * The collected cars: the same used-car row as UsedCarAdapter.
 */
public class CollrectionCarAdapter extends UsedCarAdapter {

    public CollrectionCarAdapter(List<GetcollectcarlistPost.Data> list, Context context) {
        super(list, context);
    }
}
