/*
 * Binds used-car rows into item_usedcar: a thumbnail via Glide, then title, registration time,
 * mileage and price, with fixed Chinese units appended to the last three. Taps go to the listener
 * with the row's view and position. The Holder caches the five views once per inflated row. Each
 * bind reads one Data from the shared list and sets all five views, so a recycled row never keeps
 * an old car's text.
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
import com.lc.zhonghuanshangmao.conn.GetcollectcarlistPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Used-car rows (GetcollectcarlistPost.Data and the BugindexPost rows built on it) in item_usedcar.
 * The list is kept by reference, so the caller changes it and then notifies the adapter.
 */
public class UsedCarAdapter extends RecyclerView.Adapter<UsedCarAdapter.Holder> {

    /**
     * The wildcard lets one adapter take a List of GetcollectcarlistPost.Data or of
     * BugindexPost.Data, which extends it; the adapter only reads from it.
     */
    private List<? extends GetcollectcarlistPost.Data> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void Click(View view, int position);
    }

    public UsedCarAdapter(List<? extends GetcollectcarlistPost.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_usedcar, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        GetcollectcarlistPost.Data data = list.get(position);
        Glide.with(context).load(data.thumb).placeholder(R.mipmap.zw).into(holder.iv_img);
        holder.tv_title.setText(data.sell_title);
        // The unit text is appended to the raw server string, so car_res_time "2018-05" shows as
        // "2018-05上牌", and a null field shows as "null上牌".
        holder.tv_time.setText(data.car_res_time + "上牌");
        // The same concatenation applies below: mileage "30000" becomes "30000公里" and price "12.5"
        // becomes "12.5万".
        holder.tv_gongli.setText(data.mileage + "公里");
        holder.tv_money.setText(data.price + "万");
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
        private TextView tv_title, tv_time, tv_gongli, tv_money;

        public Holder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_gongli = itemView.findViewById(R.id.tv_gongli);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
