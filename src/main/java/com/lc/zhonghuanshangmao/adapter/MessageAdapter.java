/*
 * Shows stored User records (push messages) as title-and-content rows. A tap starts
 * MessagContentActivity with the title and content as extras. A long press reports the row's
 * position to the single OnItemLangClickListener, which the caller can use to act on that message.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.activity.MessagContentActivity;
import com.lc.zhonghuanshangmao.db.User;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Stored push messages in item_message: title and content. A tap opens the message in
 * MessagContentActivity; a long press goes to the OnItemLangClickListener.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    private Context context;

    /**
     * The list is used by reference, so the caller must call a notify method after changing it.
     */
    private List<User> list;

    /**
     * Must be set before any long press, because it is called without a null check.
     */
    private OnItemLangClickListener onItemLangClickListener;

    public interface OnItemLangClickListener {
        void Cilck(View view, int pos);
    }

    public MessageAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemLangClickListener(OnItemLangClickListener onItemLangClickListener) {
        this.onItemLangClickListener = onItemLangClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        // Rescales the inflated row to the screen before the views are looked up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_content.setText(list.get(position).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from a non-Activity context would need
                // FLAG_ACTIVITY_NEW_TASK, which is not added here.
                Intent intent = new Intent(context, MessagContentActivity.class);
                // Only the title and content strings are passed, so the detail screen does not
                // need the stored record.
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("content", list.get(position).getContent());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLangClickListener.Cilck(v, position);
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the tap that opens the message.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView tv_title, tv_content;

        public Holder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
