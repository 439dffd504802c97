/*
 * Shows each release-note string of the update popup as one item_version row, one list entry per
 * row in list order. There is no click handling. The adapter only reads the list it was given, so
 * its size is the row count, and the caller notifies the adapter after changing it.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The release-note lines of the update popup.
 */
public class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.Holder> {

    /**
     * Same element type as CheckversionGet's Version.infoList, so that list can be passed in
     * directly.
     */
    private List<String> list;
    private Context context;

    public VersionAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_version, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tv_content.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_content;

        public Holder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
