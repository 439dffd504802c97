/*
 * Shows product reviews in item_praise rows: avatar, user name, time, text, star score, an
 * optional reply and up to three photos. Binding reads each review afresh and resets the reply and
 * photo areas, because holders move between reviews as the list scrolls. The list is kept as
 * given, and its size is the row count.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GetGoodappraisePost;
import com.lc.zhonghuanshangmao.utils.GlideCircleTransform;
import com.lc.zhonghuanshangmao.utils.RatingBar;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.Holder>{

    private Context context;

    private List<GetGoodappraisePost.Data> list;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void Click(View v,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PraiseAdapter(List<GetGoodappraisePost.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public PraiseAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_praise, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new PraiseAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(PraiseAdapter.Holder holder, int position) {
        // The avatar runs through GlideCircleTransform, with touxiangmoren shown until it loads.
        Glide.with(context).load(list.get(position).avatar)
                .transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.touxiangmoren).into(holder.iv_img);

        // user_name is shown as it is, with no fallback when it is empty.
        holder.tv_name.setText(list.get(position).user_name);
        // Concatenating with an empty string turns create_time into text, whatever its type.
        holder.tv_time.setText(""+list.get(position).create_time);
        holder.tv_content.setText(list.get(position).content);

        int score = list.get(position).score;
        // The integer score goes straight to the custom RatingBar's setStar.
        holder.rb_pingfen.setStar(score);
        holder.rb_pingfen.setClickable(true);

        List<String> picarr = list.get(position).picarr;

        // TextUtils.isEmpty covers both null and empty revert, so the reply block hides in either
        // case, and a reused row drops the old reply.
        if (list.get(position).revert == "" || TextUtils.isEmpty(list.get(position).revert)){
            holder.ll_shangjia.setVisibility(View.GONE);
        }else {
            holder.ll_shangjia.setVisibility(View.VISIBLE);
            holder.tv_shangjia.setText(list.get(position).revert);
        }

        // Slots fill in order starting at iv_1. Three URLs load all three slots and two load iv_1
        // and iv_2. None or more than three hide the photo row. A recycled row starts hidden with
        // only the slots this review fills, so no earlier review's photos stay.
        holder.ll_img.setVisibility(View.GONE);
        holder.iv_1.setVisibility(View.VISIBLE);
        holder.iv_2.setVisibility(picarr.size() > 1 ? View.VISIBLE : View.GONE);
        holder.iv_3.setVisibility(picarr.size() > 2 ? View.VISIBLE : View.GONE);
        // The branches test only picarr.size(), so every pass repeats one branch. An empty list
        // never enters the loop and keeps the photo row hidden as set above.
        for (int i=0; i<picarr.size(); i++){
            if (picarr.size() == 3){
                holder.ll_img.setVisibility(View.VISIBLE);
                // toString on each entry gives the URL text passed to Glide, and moren shows while
                // each photo loads.
                Glide.with(context).load(picarr.get(0).toString()).placeholder(R.mipmap.moren).into(holder.iv_1);
                Glide.with(context).load(picarr.get(1).toString()).placeholder(R.mipmap.moren).into(holder.iv_2);
                Glide.with(context).load(picarr.get(2).toString()).placeholder(R.mipmap.moren).into(holder.iv_3);
            }else if (picarr.size() == 2){
                holder.ll_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(picarr.get(0).toString()).placeholder(R.mipmap.moren).into(holder.iv_1);
                Glide.with(context).load(picarr.get(1).toString()).placeholder(R.mipmap.moren).into(holder.iv_2);
            }else if (picarr.size() == 1){
                // Here i is 0, so picarr.get(i) is the only photo, and the row shows whatever the
                // string holds.
                String s = picarr.get(i).toString();
                holder.ll_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(s).placeholder(R.mipmap.moren).into(holder.iv_1);
            }else {
                // Reached only for four or more entries. The slots made visible before the loop
                // are hidden again along with the row.
                holder.iv_1.setVisibility(View.GONE);
                holder.iv_2.setVisibility(View.GONE);
                holder.iv_3.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each view once, so binding only sets content and visibility.
     */
    public class Holder extends RecyclerView.ViewHolder{

        private ImageView iv_img,iv_1,iv_2,iv_3;

        private TextView tv_name,tv_time,tv_content,tv_shangjia;

        private RatingBar rb_pingfen;

        private LinearLayout ll_img,ll_shangjia;

        public Holder(View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_2 = itemView.findViewById(R.id.iv_2);
            iv_3 = itemView.findViewById(R.id.iv_3);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_shangjia = itemView.findViewById(R.id.tv_shangjia);
            rb_pingfen = itemView.findViewById(R.id.rb_pingfen);
            ll_img = itemView.findViewById(R.id.ll_img);
            ll_shangjia = itemView.findViewById(R.id.ll_shangjia);
        }
    }
}
