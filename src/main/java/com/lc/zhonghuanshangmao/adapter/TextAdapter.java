/*
 * Lists one line of text for each item of any type. A subclass supplies text(T), and
 * onBindViewHolder writes that text into tv_name and reports taps by position to the listener. The
 * caller chooses the layout id, so several row designs can share this code as long as each holds a
 * TextView with id tv_name.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.zhonghuanshangmao.R;

import java.util.List;

/**
 * One text a row (tv_name in the given layout); a click reports the row.
 */
public abstract class TextAdapter<T> extends RecyclerView.Adapter<TextAdapter.Holder> {

    private List<T> list;
    private Context context;
    /**
     * Any layout passed here needs a TextView with id tv_name.
     */
    private int layout;
    private OnItemClickListener onItemClickListener;

    public TextAdapter(List<T> list, Context context, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
    }

    /**
     * Called on every bind for the item at that position; the string it returns is shown as is.
     */
    protected abstract String text(T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tv_name.setText(text(list.get(position)));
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

    /**
     * Static, so one Holder type serves every T and every layout; tv_name is looked up once per
     * inflated row.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        protected TextView tv_name;

        public Holder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void Click(View view, int position);
    }
}
