package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.conn.BugindexPost;

import java.util.List;

/**
 * The used-car brands by first letter: the same list as CarBrandTestAdapter.
 */
public class TestAdapter extends CarBrandTestAdapter<BugindexPost.Top_car_type> {

    public TestAdapter(Context context, List<BugindexPost.Top_car_type> list) {
        super(context, list);
    }
}
