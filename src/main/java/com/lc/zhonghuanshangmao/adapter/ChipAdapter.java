package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lc.zhonghuanshangmao.R;

import java.util.List;

/**
 * A row of chips; the chip at index is shown selected. The caller moves index on a click.
 */
public abstract class ChipAdapter<T> extends TextAdapter<T> {

    public int index;

    public ChipAdapter(List<T> list, Context context) {
        super(list, context, R.layout.item_chip);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean selected = position == index;
        holder.tv_name.setBackgroundResource(selected ? R.color.titleColoer : android.R.color.white);
        holder.tv_name.setTextColor(selected ? Color.WHITE : Color.parseColor("#666666"));
    }
}
