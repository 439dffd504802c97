package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.BugindexPost;

import java.util.List;

/**
 * The price ranges of the used-car filter, each shown as "start-end".
 */
public class MoneyAdapter extends TextAdapter<BugindexPost.Price> {

    public MoneyAdapter(List<BugindexPost.Price> list, Context context) {
        super(list, context, R.layout.item_text);
    }

    @Override
    protected String text(BugindexPost.Price item) {
        return item.start_money + "-" + item.end_money;
    }
}
