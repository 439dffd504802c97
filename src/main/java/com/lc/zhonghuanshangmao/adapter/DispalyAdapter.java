/*
 * Lists group purchases as item_newcar rows with a thumbnail, title, count, time window and a
 * status button. The button's look, text and listener depend on status and res_status. A row tap
 * goes to onItemClickListener with the bound position. Both listeners are called without a null
 * check, so each one needs to be set before the view that uses it can be tapped.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GetgrouppurchaselistPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class DispalyAdapter extends RecyclerView.Adapter<DispalyAdapter.Holder> {

    private List<GetgrouppurchaselistPost.Data> list;
    private Context context;

    private OnItemBClickListener onItemBClickListener;

    private OnItemClickListener onItemClickListener;


    public void setOnItemBClickListener(OnItemBClickListener onItemBClickListener) {
        this.onItemBClickListener = onItemBClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public DispalyAdapter(List<GetgrouppurchaselistPost.Data> list, Context context) {

        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_newcar, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {


        Glide.with(context).load(list.get(position).thumb).placeholder(R.mipmap.zw).into(holder.iv_img);
        holder.tv_title.setText(list.get(position).title);
        // Appending "" turns the count into text; passing a bare int to setText would be read as a
        // string resource id.
        holder.tv_num.setText(list.get(position).count + "");
        // The start and end values are joined with a hyphen and followed by 开团. For example, start
        // S and end E show S-E开团.
        holder.tv_time.setText(list.get(position).start_time + "-" + list.get(position).end_time + "开团");

        // Status 1 gives a grey "尚未开团" button. Otherwise res_status "0" gives a red "立即报名"
        // button that reports the click, and "1" gives a grey "已报名". Any other value keeps a red
        // background and the existing text. Only "立即报名" has a listener, so a recycled row's
        // button does not sign up for a closed or joined group; other taps open the row.
        holder.tv_go.setOnClickListener(null);
        // setOnClickListener marks a view as clickable even when the listener is null, so
        // clickable is cleared afterwards. With clickable off, a tap on the button passes to the
        // row. Setting a listener in the 立即报名 branch turns clickable back on.
        holder.tv_go.setClickable(false);
        if (list.get(position).status == 1) {
            holder.tv_go.setBackgroundResource(R.drawable.hui_4);
            holder.tv_go.setText("尚未开团");
        } else {
            holder.tv_go.setBackgroundResource(R.drawable.red_4);

            String res_status = list.get(position).res_status;

            //允许报名
            if ("0".equals(res_status)) {
                holder.tv_go.setBackgroundResource(R.drawable.red_4);
                holder.tv_go.setText("立即报名");

                holder.tv_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemBClickListener.Click(v, position);
                    }
                });
            } else {
                //已报名
                if ("1".equals(res_status)) {
                    holder.tv_go.setBackgroundResource(R.drawable.hui_4);
                    holder.tv_go.setText("已报名");
                }
            }
        }

        // The row listener is set again on each bind so it reports the row's current position.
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

        private TextView tv_title, tv_time,
                tv_num, tv_go;

        private ImageView iv_img;

        private LinearLayout ll_load;


        public Holder(View itemView) {
            super(itemView);


            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_go = itemView.findViewById(R.id.tv_go);
            ll_load = itemView.findViewById(R.id.ll_load);


        }
    }

    public interface OnItemClickListener {

        void Click(View view, int position);
    }

    public interface OnItemBClickListener {

        void Click(View view, int position);
    }
}
