/*
 * Binds a list of reviews to item_praise rows in a RecyclerView. Each bind fills in the avatar,
 * display name, time, text and star score. It then shows or hides the merchant reply block and the
 * three-slot picture strip. All values are read from the list passed to the constructor on each
 * bind, so any update has to change that list and notify the adapter.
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
import com.lc.zhonghuanshangmao.conn.GetdealerdeatilPost;
import com.lc.zhonghuanshangmao.utils.GlideCircleTransform;
import com.lc.zhonghuanshangmao.utils.RatingBar;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BusinessPraiseAdapter extends RecyclerView.Adapter<BusinessPraiseAdapter.Holder> {

    private List<GetdealerdeatilPost.Data> list;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public BusinessPraiseAdapter(List<GetdealerdeatilPost.Data> list, Context context) {

        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent with attachToRoot false, so the RecyclerView's layout params
        // apply to the row. The row is scaled once, when it is created.
        View view = LayoutInflater.from(context).inflate(R.layout.item_praise, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Crops the avatar to a circle through GlideCircleTransform and shows the default avatar
        // until the image loads.
        Glide.with(context).load(list.get(position).avatar).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.touxiangmoren).into(holder.iv_img);

        // When the name is null or empty, the user's mobile number is shown in its place.
        if (TextUtils.isEmpty(list.get(position).user_name)) {
            holder.tv_name.setText(list.get(position).user_mobile);
        } else {
            holder.tv_name.setText(list.get(position).user_name);
        }


        holder.tv_time.setText(list.get(position).create_time);
        holder.tv_content.setText(list.get(position).content);


        // The score goes unchanged to the project's RatingBar.setStar. For example, a score of 4
        // is passed as 4.
        int score = list.get(position).score;

        holder.rb_pingfen.setStar(score);

        holder.rb_pingfen.setClickable(true);

        // The reply block is shown only for a non-empty reply. A null or empty revert hides it, so
        // a recycled row never keeps an earlier review's reply.
        if (!TextUtils.isEmpty(list.get(position).revert)) {
            if (list.get(position).revert.equals("")) {
                holder.ll_shangjia.setVisibility(View.GONE);
            } else {
                holder.ll_shangjia.setVisibility(View.VISIBLE);
                holder.tv_shangjia.setText(list.get(position).revert);
            }
        } else {
            holder.ll_shangjia.setVisibility(View.GONE);
        }


        // The layout has three fixed image slots filled from index 0. Three, two or one non-empty
        // URLs show the row and as many slots, and none or more than three hide it and every
        // slot. A recycled row starts hidden with only the slots this review fills, so no earlier
        // review's pictures stay. A null picarr throws here.
        holder.ll_img.setVisibility(View.GONE);
        holder.iv_1.setVisibility(View.VISIBLE);
        holder.iv_2.setVisibility(list.get(position).picarr.size() > 1 ? View.VISIBLE : View.GONE);
        holder.iv_3.setVisibility(list.get(position).picarr.size() > 2 ? View.VISIBLE : View.GONE);
        // Every pass branches on the size of the whole picture list, not on the index i, so each
        // pass gives the same result. An empty list skips the loop and leaves the strip hidden.
        for (int i = 0; i < list.get(position).picarr.size(); i++) {
            List<String> picarr = list.get(position).picarr;

            // Example: three URLs show the strip and load indexes 0, 1 and 2 into iv_1, iv_2 and
            // iv_3. With two URLs, iv_3 was already set to gone by the visibility step above, so
            // only two slots appear.
            if (picarr.size() == 3) {
                holder.ll_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(picarr.get(0).toString()).placeholder(R.mipmap.moren).into(holder.iv_1);
                Glide.with(context).load(picarr.get(1).toString()).placeholder(R.mipmap.moren).into(holder.iv_2);
                Glide.with(context).load(picarr.get(2).toString()).placeholder(R.mipmap.moren).into(holder.iv_3);
            } else if (picarr.size() == 2) {
                holder.ll_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(picarr.get(0).toString()).placeholder(R.mipmap.moren).into(holder.iv_1);
                Glide.with(context).load(picarr.get(1).toString()).placeholder(R.mipmap.moren).into(holder.iv_2);
            } else if (picarr.size() == 1) {
                // With one picture, an empty URL hides the strip and all slots instead of showing
                // a lone placeholder.
                if (!TextUtils.isEmpty(picarr.get(0).toString())) {
                    if (picarr.get(0).toString() != null && !picarr.get(0).toString().equals("")) {
                        holder.ll_img.setVisibility(View.VISIBLE);
                        Glide.with(context).load(picarr.get(0).toString()).placeholder(R.mipmap.moren).into(holder.iv_1);
                    } else {
                        holder.iv_1.setVisibility(View.GONE);
                        holder.iv_2.setVisibility(View.GONE);
                        holder.iv_3.setVisibility(View.GONE);
                        holder.ll_img.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_1.setVisibility(View.GONE);
                    holder.iv_2.setVisibility(View.GONE);
                    holder.iv_3.setVisibility(View.GONE);
                    holder.ll_img.setVisibility(View.GONE);
                }

            } else {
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
     * Looks up each row's views once, when the row is inflated, so binding never calls
     * findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView

                iv_img, iv_1, iv_2, iv_3;

        private TextView tv_name, tv_time, tv_content, tv_shangjia;
        private RatingBar rb_pingfen;
        private LinearLayout ll_shangjia;

        private LinearLayout ll_img;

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
            ll_shangjia = itemView.findViewById(R.id.ll_shangjia);
            ll_img = itemView.findViewById(R.id.ll_img);
        }
    }

    public interface OnItemClickListener {

        void Click(View view, int position);
    }

}
