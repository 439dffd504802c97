/*
 * Binds each BeforegrouplistPost.Data to the item_newcar row used for group purchases, showing the
 * picture, title, count and time range. The row's sign-up button is hidden because these purchases
 * are past. Row taps go to the single OnitemClickListener with their bind-time position.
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
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.BeforegrouplistPost;

import java.util.List;

/**
 * Rows of past group purchases (the group-buy row without its sign-up button).
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {

    /**
     * The list is kept by reference, so the caller must change it and then notify the adapter.
     */
    private List<BeforegrouplistPost.Data> list;
    private Context context;
    /**
     * Must be set before any row is tapped, because it is called without a null check.
     */
    private OnitemClickListener onitemClickListener;

    public ReviewAdapter(List<BeforegrouplistPost.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnitemClickListener(OnitemClickListener onitemClickListener) {
        this.onitemClickListener = onitemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the new-car group-buy layout, which is why tv_go exists and has to be hidden in
        // the holder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_newcar, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        BeforegrouplistPost.Data data = list.get(position);
        Glide.with(context).load(data.thumb).placeholder(R.mipmap.zw).into(holder.iv_img);
        holder.tv_title.setText(data.title);
        // The count is turned into a string for setText. Passing the int directly would make
        // Android read it as a resource id.
        holder.tv_num.setText(data.count + "");
        // A range of "10:00" to "12:00" is shown as "10:00-12:00开团".
        holder.tv_time.setText(data.start_time + "-" + data.end_time + "开团");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onitemClickListener.Click(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_time, tv_num;
        private ImageView iv_img;

        public Holder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            // Hidden once when the view is created, so recycled rows never show the button.
            itemView.findViewById(R.id.tv_go).setVisibility(View.GONE);
        }
    }

    public interface OnitemClickListener {
        void Click(View view, int position);
    }
}
