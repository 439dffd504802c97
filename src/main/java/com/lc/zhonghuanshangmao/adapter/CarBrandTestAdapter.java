/*
 * Binds car types to item_testcar rows and implements SectionIndexer over the same list. A row's
 * section is the char code of the first character of its letter field. A letter header appears
 * only on the first row whose letter matches that code, found by scanning from the top of the
 * list. Groups come out right only when the list is sorted by letter, because only the first match
 * gets a header. setList replaces the backing list; notifying the adapter is left to the caller.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.conn.GetCarTypePost;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组显示的车型列表
 */
public class CarBrandTestAdapter<T extends GetCarTypePost.Info> extends RecyclerView.Adapter<CarBrandTestAdapter<T>.ViewHolder> implements SectionIndexer {
    private List<T> list = new ArrayList<>();
    private Context context;


    public CarBrandTestAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public List<T> getList() {
        return list;

    }

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_testcar, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        return new ViewHolder(view);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void Click(View view, int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_name.setText(list.get(position).title);

        // Example: for rows with letters A, A, B, the sections are 65, 65 and 66.
        // getPositionForSection(65) returns 0, so row 0 shows A and row 1 hides its header.
        // getPositionForSection(66) returns 2, so row 2 shows B.
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(list.get(position).letter);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }

        // The click handler calls onItemClickListener without a null check, so the listener needs
        // to be set before any row is tapped.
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
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 返回首字母等于该分类的第一项的位置，没有则返回-1
     *
     * @param section 表示当前的分类
     * @return
     */
    @Override
    public int getPositionForSection(int section) {
        // Compares the uppercased first character of each row's letter with the section code and
        // returns the index of the first match, or -1 when nothing matches. Each call scans from
        // index 0, so every bind costs time in proportion to the list length. An empty letter
        // throws when charAt(0) is called.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).letter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据位置获取该项首字母对应的char码
     *
     * @param position
     * @return
     */
    @Override
    public int getSectionForPosition(int position) {

        // The section is the char code of the first character. For example, letter "B" gives 66. A
        // null or empty letter throws here.
        return list.get(position).letter.charAt(0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_letter;
        public TextView tv_name;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_letter = itemView.findViewById(R.id.tv_letter);
            tv_name = itemView.findViewById(R.id.tv_name);

        }
    }
}
