/*
 * Binds each news item to an item_home row, loading the thumbnail with Glide and a placeholder and
 * setting the title, label and date. A tap is forwarded with its bind-time position to the single
 * OnItemClickListener. The holder also finds tv_more, which only ServiceAdapter uses.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.IndexPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * News rows (IndexPost.Data and OwnerServicePost.Data, which extends it) in item_home: picture,
 * title, label and date. The list is kept by reference, so the caller changes it and notifies.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {

    private Context context;

    /**
     * The wildcard type lets subclasses pass lists of IndexPost.Data subtypes. The adapter only
     * reads from this list.
     */
    private List<? extends IndexPost.Data> list;

    /**
     * Must be set before any row is tapped, because onBindViewHolder calls it without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void Click(View view, int pos);
    }

    public HomeAdapter(List<? extends IndexPost.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
        // Rescales the inflated row to the screen before the holder looks up its views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Until the picture loads, or if it fails, the zw placeholder is shown.
        Glide.with(context).load(list.get(position).thumb)
                .placeholder(R.mipmap.zw).into(holder.iv_img);
        holder.tv_title.setText(list.get(position).title);
        holder.tv_label.setText(list.get(position).label);
        holder.tv_time.setText(list.get(position).create_time);
        // Each bind replaces the row's click listener, so a recycled view reports the position it
        // was bound to last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.Click(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView iv_img;

        /**
         * tv_more is looked up for every row but left untouched here; ServiceAdapter shows it on
         * the last row.
         */
        TextView tv_title, tv_label, tv_time, tv_more;

        public Holder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }
}
