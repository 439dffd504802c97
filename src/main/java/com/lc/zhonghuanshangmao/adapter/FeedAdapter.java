/*
 * Shows the feedback types as chips, labelled by title. The chip at ChipAdapter's index is the
 * chosen type.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.conn.GetFeedBackTypePost;

import java.util.List;

/**
 * The feedback type chips.
 */
public class FeedAdapter extends ChipAdapter<GetFeedBackTypePost.Feed> {

    public FeedAdapter(List<GetFeedBackTypePost.Feed> list, Context context) {
        super(list, context);
    }

    @Override
    protected String text(GetFeedBackTypePost.Feed item) {
        return item.title;
    }
}
