package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.conn.GettwotypelistPost;

import java.util.List;

/**
 * The used-car series popup: the same series list as CarteseAdapter.
 */
public class UsedcarTestAdapter extends CarteseAdapter {

    public UsedcarTestAdapter(Context context, List<GettwotypelistPost.Info> list) {
        super(context, list);
    }
}
