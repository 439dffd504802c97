/*
 * Shows the user's collected dealers as a RecyclerView list. Each row gets the dealer's avatar
 * through Glide, its name and its address. A tap reports the row's view and position to the
 * listener. The adapter reads the list it was given on every bind and every count, so changed rows
 * appear only after the caller edits that list and notifies the adapter. Rows are inflated and
 * scaled in onCreateViewHolder and filled in onBindViewHolder. The Holder looks up its three child
 * views once, so binding does no lookups.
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
import com.lc.zhonghuanshangmao.conn.CollectDealerListPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The collected dealers (avatar, name, address) in item_distrbitor.
 */
public class ShoppingCollAdapter extends RecyclerView.Adapter<ShoppingCollAdapter.Holder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it, so its
     * current size is the row count.
     */
    private List<CollectDealerListPost.Data> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void Click(View view, int position);
    }

    public ShoppingCollAdapter(List<CollectDealerListPost.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row's root the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_distrbitor, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Glide.with(context).load(list.get(position).avatar).placeholder(R.mipmap.zw).into(holder.iv_img);
        holder.tv_title.setText(list.get(position).name);
        holder.tv_content.setText(list.get(position).address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.Click(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_title, tv_content;

        public Holder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
