/*
 * Lists group-purchase offers in item_newcar_new rows, each with a title, thumbnail, period, count
 * and a sign-up button whose text and background follow the offer's status. A second list of
 * picture records, set through setPicarrlist, supplies three banner images from entries 1 to 3.
 * These banners show on the last row next to a load-more area, or on a single banner-only row when
 * there are no offers. getItemCount and onBindViewHolder share that rule: an empty list still
 * yields one row, and binding that row never indexes the offer list. Three callbacks report a row
 * tap, a sign-up tap and a load-more tap.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.SearchActivity;
import com.lc.zhonghuanshangmao.activity.PraiseActivity;
import com.lc.zhonghuanshangmao.activity.ReviewActivity;
import com.lc.zhonghuanshangmao.conn.NewCarPost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class NewCarAdapter extends RecyclerView.Adapter<NewCarAdapter.Holder>{

    private Context context;

    /**
     * Offers are held by reference. An empty list switches the adapter to its one banner-only row.
     */
    private List<NewCarPost.GroupPurchase> list;

    /**
     * Must be set and hold at least four entries before the banner row binds, since indices 1, 2
     * and 3 are read. Index 0 is not used here.
     */
    private List<NewCarPost.Picarr> picarrlist;

    private OnItemClickListener onItemClickListener;

    private OnItemBClickListener onItembClickListener;

    private OnItemBbClickListener onItembbClickListener;

    /**
     * Redraws every row, because the banners on the last or only row come from this list.
     */
    public void setPicarrlist(List<NewCarPost.Picarr> picarrlist) {
        this.picarrlist = picarrlist;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void Click(View v,int position);
    }

    public interface OnItemBClickListener{
        void Click(View v,int position);
    }

    public interface OnItemBbClickListener{
        void Click(View v,int position);
    }

    public NewCarAdapter(List<NewCarPost.GroupPurchase> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItembClickListener(OnItemBClickListener onItemBClickListener) {
        this.onItembClickListener = onItemBClickListener;
    }

    public void setOnItembbClickListener(OnItemBbClickListener onItembbClickListener) {
        this.onItembbClickListener = onItembbClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public NewCarAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_newcar_new, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new NewCarAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(final NewCarAdapter.Holder holder, final int position) {
        // A recycled row may have been bound with its top area or banners hidden, so they start
        // shown here and each branch below hides what its row does not carry.
        holder.ll_top.setVisibility(View.VISIBLE);
        holder.iv_review.setVisibility(View.VISIBLE);
        holder.iv_distrbitor.setVisibility(View.VISIBLE);
        holder.iv_praise.setVisibility(View.VISIBLE);
        // Reached when getItemCount reported its single row for an empty list. Position is then 0
        // and the offer list is not read.
        if (list.size() == 0){
            holder.ll_top.setVisibility(View.GONE);
            holder.ll_load.setVisibility(View.GONE);

            // Banner entries 1, 2 and 3 go to the review, dealer and praise images. Each tap opens
            // its own screen, and the dealer tap passes type "jingxiao" to SearchActivity.
            Glide.with(context).load(picarrlist.get(1).img_url)
                    .placeholder(R.mipmap.zw).into(holder.iv_review);
            Glide.with(context).load(picarrlist.get(2).img_url)
                    .placeholder(R.mipmap.zw).into(holder.iv_distrbitor);
            Glide.with(context).load(picarrlist.get(3).img_url)
                    .placeholder(R.mipmap.zw).into(holder.iv_praise);

            holder.iv_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ReviewActivity.class));
                }
            });

            holder.iv_distrbitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SearchActivity.class).putExtra("type", "jingxiao"));
                }
            });

            holder.iv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PraiseActivity.class));
                }
            });

        }else {
            // The checks run in order, so status 1 takes priority over res_status. For example,
            // status 1 with res_status "0" shows the grey "尚未开团" button.
            String res_status = list.get(position).res_status;
            if (list.get(position).status == 1){
                holder.tv_go.setBackgroundResource(R.drawable.hui_4);
                holder.tv_go.setText("尚未开团");
            }else if ("0".equals(res_status)){
                holder.tv_go.setBackgroundResource(R.drawable.red_4);
                holder.tv_go.setText("立即报名");
            }else if ("1".equals(res_status)){
                holder.tv_go.setBackgroundResource(R.drawable.hui_4);
                holder.tv_go.setText("已报名");
            }

            holder.tv_title.setText(list.get(position).title);

            Glide.with(context).load(list.get(position).thumb)
                    .placeholder(R.mipmap.zw).into(holder.iv_img);

            // Example: start_time "10.01" and end_time "10.07" give "10.01-10.07开团".
            holder.tv_time.setText(list.get(position).start_time+"-"+list.get(position).end_time+"开团");
            // Concatenating with an empty string turns count into text before setText receives it.
            holder.tv_num.setText(""+list.get(position).count);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.Click(v,position);
                }
            });

            // The sign-up callback fires only while the button reads "立即报名", so the label set
            // above also gates the tap. Taps on the grey states do nothing.
            holder.tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("立即报名".equals(holder.tv_go.getText().toString())){
                        onItembClickListener.Click(v,position);
                    }
                }
            });

            // Only the last offer row carries the load-more area and the banners; with 5 offers
            // that is position 4. It repeats the same banner loads and click handlers as the
            // empty-list row.
            if (position == list.size()-1){
                holder.ll_load.setVisibility(View.VISIBLE);
                holder.ll_load.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports this last position to the load-more callback, which must be set
                        // first through setOnItembbClickListener.
                        onItembbClickListener.Click(v,position);
                    }
                });
                Glide.with(context).load(picarrlist.get(1).img_url)
                        .placeholder(R.mipmap.zw).into(holder.iv_review);
                Glide.with(context).load(picarrlist.get(2).img_url)
                        .placeholder(R.mipmap.zw).into(holder.iv_distrbitor);
                Glide.with(context).load(picarrlist.get(3).img_url)
                        .placeholder(R.mipmap.zw).into(holder.iv_praise);

                holder.iv_review.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ReviewActivity.class));
                    }
                });

                holder.iv_distrbitor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, SearchActivity.class).putExtra("type", "jingxiao"));
                    }
                });

                holder.iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PraiseActivity.class));
                    }
                });
            }else {
                // Earlier rows hide the load-more area and all three banners, undoing the
                // visibility reset at the top of this method.
                holder.ll_load.setVisibility(View.GONE);
                holder.iv_distrbitor.setVisibility(View.GONE);
                holder.iv_praise.setVisibility(View.GONE);
                holder.iv_review.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Never returns 0. With no offers there is one row for the banners, while 5 offers give 5
        // rows.
        return list.size()>0 ?list.size() :1;
    }

    /**
     * Holds the offer views plus the load-more and banner views that only the last or only row
     * shows.
     */
    public class Holder extends RecyclerView.ViewHolder{

        private ImageView iv_img,iv_praise,iv_review,iv_distrbitor;
        private TextView tv_title,tv_time,tv_num,tv_go;
        private LinearLayout ll_load,ll_top;

        public Holder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            iv_praise = itemView.findViewById(R.id.iv_praise);
            iv_review = itemView.findViewById(R.id.iv_review);
            iv_distrbitor = itemView.findViewById(R.id.iv_distrbitor);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_go = itemView.findViewById(R.id.tv_go);
            ll_load = itemView.findViewById(R.id.ll_load);
            ll_top = itemView.findViewById(R.id.ll_top);
        }
    }

    //定义HeaderView和FooterView用list

    private ArrayList<View> mHeaderViews = new ArrayList<>();


    public void addFooterView(View v){
        mHeaderViews.add(v);
    }

}
