package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.zhonghuanshangmao.R;

import java.util.List;

/**
 * A row of title chips; the chip at index is shown selected. The caller moves index on a click.
 */
public abstract class ChipAdapter<T> extends RecyclerView.Adapter<ChipAdapter.Holder> {

    public int index;
    private List<T> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ChipAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    protected abstract String title(T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chip, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tv_title.setText(title(list.get(position)));
        boolean selected = position == index;
        holder.tv_title.setBackgroundResource(selected ? R.color.titleColoer : android.R.color.white);
        holder.tv_title.setTextColor(selected ? Color.WHITE : Color.parseColor("#666666"));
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

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView tv_title;

        public Holder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void Click(View view, int position);
    }
}
