/*
 * Shows dealers as item_washcar rows, each with an image, name, address, review count, sales count
 * and distance. Two listeners report taps with the bound position: one for the whole row and one
 * for the tv_go button. Both handlers call their listener without a null check, so both listeners
 * need to be set before any row can be tapped.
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
import com.lc.zhonghuanshangmao.conn.UseingCarPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.Holder> {

    private List<UseingCarPost.Dealer> list;
    private Context context;


    public CarAdapter(List<UseingCarPost.Dealer> list, Context context) {

        this.list = list;
        this.context = context;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    private OnItemBClickListener onItembClickListener;

    public void setOnItemBClickListener(OnItemBClickListener onItembClickListener) {

        this.onItembClickListener = onItembClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_washcar, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        // A new listener is set on every bind so that a recycled row reports the position it is
        // bound to now, not the one it had when it was created.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onItemClickListener.Click(view, position);
            }
        });

        // The go button has its own listener, so a tap on it is handled by the button and goes to
        // onItembClickListener instead of the row listener.
        holder.tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onItembClickListener.Click(view, position);
            }
        });

        // Shows the zw placeholder until the dealer image loads.
        Glide.with(context).load(list.get(position).avatar).placeholder(R.mipmap.zw ).into(holder.iv_img);
        holder.tv_address.setText(list.get(position).address);

        // Each label puts a fixed prefix or suffix around the raw value. For example,
        // appointment_num 12 shows 评价12, sale_num 40 shows 销量40, and a distance of 3.5 shows
        // 3.5km.
        holder.tv_evaluate.setText("评价"+list.get(position).appointment_num);
        holder.tv_volume.setText("销量"+list.get(position).sale_num);
        holder.tv_title.setText(list.get(position).name);
        holder.tv_km.setText(list.get(position).distance+"km");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {


        private TextView tv_volume, tv_title,
                tv_km, tv_address,

                tv_evaluate, tv_go;

        private ImageView iv_img;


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

    public interface OnItemClickListener {

        void Click(View view, int position);
    }

    /**
     * This interface is kept separate from OnItemClickListener so that the row and the go button
     * can be wired to different handlers.
     */
    public interface OnItemBClickListener {

        void Click(View view, int position);
    }

}
