/*
 * Adds a "load more" bar to HomeAdapter's news rows. It binds every row the same way as the
 * parent, then shows tv_more only on the last row and sends its taps to OnItemBClickListener. Taps
 * on the row itself still go to the parent's OnItemClickListener.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.view.View;

import com.lc.zhonghuanshangmao.conn.OwnerServicePost;

import java.util.List;

/**
 * The owner-service news rows: HomeAdapter's rows, the last one with a "load more" bar (tv_more)
 * that goes to the B listener.
 */
public class ServiceAdapter extends HomeAdapter {

    /**
     * Must be set before the bar is tapped, because it is called without a null check.
     */
    private OnItemBClickListener onItemBClickListener;

    public interface OnItemBClickListener {
        void Click(View view, int pos);
    }

    public ServiceAdapter(List<OwnerServicePost.Data> list, Context context) {
        super(list, context);
    }

    public void setOnItemBClickListener(OnItemBClickListener onItemBClickListener) {
        this.onItemBClickListener = onItemBClickListener;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // With five rows, only position 4 shows the bar. After rows are appended, the old last row
        // must be rebound to hide its bar.
        holder.tv_more.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        // The listener is attached on every row, but it can only fire where the bar is visible.
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemBClickListener.Click(v, position);
            }
        });
    }
}
