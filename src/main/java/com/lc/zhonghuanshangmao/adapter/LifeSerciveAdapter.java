/*
 * Fills a RecyclerView with one item_washcar row per dealer record, loading the avatar through
 * Glide and writing name, address, distance and counts as text. Two callbacks, one for the whole
 * row and one for tv_go, are given through setters and receive the bound position. The row count
 * follows the list size.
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
import com.lc.zhonghuanshangmao.conn.GetdealerlistPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Binds dealer rows (GetdealerlistPost.Info and the posts' Info types built on it) into item_washcar. The list is kept by reference, so the caller
 * changes it and then notifies the adapter.
 */
public class LifeSerciveAdapter extends RecyclerView.Adapter<LifeSerciveAdapter.Holder>{

    /**
     * Used both to inflate rows and as the context for Glide requests.
     */
    private Context context;

    private List<? extends GetdealerlistPost.Info> list;

    private OnItemClickListener onItemClickListener;

    private OnItemBClickListener onItembClickListener;

    public interface OnItemClickListener{
        void Click(View v,int position);
    }

    public interface OnItemBClickListener{
        void Click(View v,int position);
    }

    /**
     * The wildcard type lets a list of any Info subtype be passed, because binding reads only
     * fields declared on Info.
     */
    public LifeSerciveAdapter(List<? extends GetdealerlistPost.Info> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemBClickListener(OnItemBClickListener onItemBClickListener) {
        this.onItembClickListener = onItemBClickListener;
    }

    @Override
    public LifeSerciveAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_washcar, parent, false);
        // The inflated root goes to the scale helper before the holder looks up its children.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new LifeSerciveAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(LifeSerciveAdapter.Holder holder, final int position) {
        Glide.with(context).load(list.get(position).avatar)
                .placeholder(R.mipmap.zw).into(holder.iv_img);

        holder.tv_address.setText(list.get(position).address);
        // Counts and distance are appended to fixed labels. For example, appointment_num 3 shows
        // as "评价3", distance 1.2 as "1.2km" and sale_num 40 as "销量40".
        holder.tv_evaluate.setText("评价"+list.get(position).appointment_num);
        holder.tv_km.setText(list.get(position).distance+"km");
        holder.tv_title.setText(list.get(position).name);
        holder.tv_volume.setText("销量"+list.get(position).sale_num);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a check, so setOnItemClickListener has to run
                // before a row is tapped. The position passed is the one this row was bound at.
                onItemClickListener.Click(v,position);
            }
        });

        // tv_go has its own handler, and the same set-before-tap rule holds for
        // setOnItemBClickListener.
        holder.tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItembClickListener.Click(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once at creation, so binding only sets content.
     */
    public class Holder extends RecyclerView.ViewHolder{

        private ImageView iv_img;

        private TextView tv_title,tv_km,tv_address,tv_volume
                ,tv_evaluate,tv_go;

        public Holder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_km = itemView.findViewById(R.id.tv_km);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_volume = itemView.findViewById(R.id.tv_volume);
            tv_evaluate = itemView.findViewById(R.id.tv_evaluate);
            tv_go = itemView.findViewById(R.id.tv_go);

        }
    }
}
