/*
 * Keeps its own list of dealers and shows each one as an item_distrbitor row with an avatar, a
 * name and the dealer's main brands. addDatas is the only way to fill the list: it either replaces
 * the contents or appends to them, then refreshes every row. A row tap reports the position and
 * the dealer's id to the listener, which needs to be set first because it is called without a null
 * check.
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
import com.lc.zhonghuanshangmao.conn.CarGetDealerlistPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class DistrbitorAdapter extends RecyclerView.Adapter<DistrbitorAdapter.Holder> {

    private List<CarGetDealerlistPost.Data> list = new ArrayList<>();
    private Context context;

    public DistrbitorAdapter(Context context) {

        this.context = context;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    /**
     * When isClear is true the contents are replaced; when false the new items are appended. For
     * example, appending a second page of 10 after a first page of 10 gives 20 rows. addAll copies
     * the elements into the adapter's own list, so adding to or removing from the caller's list
     * later does not change the adapter. A null data list throws.
     */
    public void addDatas(List<CarGetDealerlistPost.Data> data, boolean isClear) {
        if (isClear)
            list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_distrbitor, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is read from the list when the row is clicked, not when it is bound.
                onItemClickListener.Click(view, position, list.get(position).id);
            }
        });

        Glide.with(context).load(list.get(position).avatar).placeholder(R.mipmap.zw).into(holder.iv_img);
        holder.tv_title.setText(list.get(position).name);
        // Puts the fixed label 主营品牌： in front of the brand text.
        holder.tv_content.setText("主营品牌：" + list.get(position).brand);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_content;

        private ImageView iv_img;


        public Holder(View itemView) {
            super(itemView);


            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);


        }
    }

    public interface OnItemClickListener {

        void Click(View view, int position, int id);
    }

}
