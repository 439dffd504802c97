/*
 * Shows up to three chosen pictures with an extra "add" slot after them, as long as there are
 * fewer than three. getCount and getView both work from the size of the list given to the
 * constructor. The adapter only reads that list and never changes it. Subclasses supply onPhoto
 * for a tap on the add slot and deletePhoto for a tap on a picture's delete icon. After
 * deletePhoto returns, the adapter calls notifyDataSetChanged, so the slots are counted again from
 * whatever the subclass left in the list.
 */
package com.lc.zhonghuanshangmao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lc.zhonghuanshangmao.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class AddPicAdapter extends BaseAdapter {


    public AddPicAdapter(Context context, List<String> list) {


        this.context = context;
        this.list = list;
    }

    private Context context;


    private List<String> list;

    @Override
    public int getCount() {

        // The slot count is the number of pictures plus one add slot, capped at three. For
        // example, 0 pictures give 1 slot, 2 pictures give 3, and 3 or more pictures give 3 with
        // no add slot, so a fourth picture is never shown.
        if (list.size() == 0) {
            return 1;
        } else if (list.size() < 3) {
            return list.size() + 1;
        } else if (list.size() >= 3) {
            return 3;
        }
        return 0;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        // A recycled row brings back its holder from the view tag. Because rows are reused, each
        // branch below sets all three visibilities instead of relying on the state the layout was
        // inflated with.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null);
            // Scaling runs only when a row is first inflated; a recycled row already had it
            // applied.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.img_add = convertView.findViewById(R.id.img_add);
            viewHolder.img_addd = convertView.findViewById(R.id.img_addd);
            viewHolder.img_del = convertView.findViewById(R.id.img_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // the slot after the last picture is the "add" button while fewer than 3 pictures exist
        if (list.size() == 0 || (list.size() < 3 && position == list.size())) {
            viewHolder.img_addd.setVisibility(View.VISIBLE);
            viewHolder.img_add.setVisibility(View.GONE);
            viewHolder.img_del.setVisibility(View.GONE);

            viewHolder.img_addd.setImageResource(R.drawable.tjtp);

            viewHolder.img_addd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onPhoto();

                }
            });

        } else {
            viewHolder.img_addd.setVisibility(View.GONE);
            viewHolder.img_add.setVisibility(View.VISIBLE);
            viewHolder.img_del.setVisibility(View.VISIBLE);

            // The position captured here is the index this row was bound with, and it is handed to
            // deletePhoto before the slots are recounted.
            viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    deletePhoto(position);

                    notifyDataSetChanged();

                }
            });

            // Loads the picture URL for this slot, showing the add drawable until the image
            // arrives.
            Glide.with(context).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.tjtp).into(viewHolder.img_add);

        }

        return convertView;
    }

    private class ViewHolder {


        private ImageView img_add, img_addd, img_del;


    }


    /**
     * Receives the index of the picture to drop. getCount and getView read the list passed to the
     * constructor, so a removal only shows up if it is made on that same list object.
     */
    public abstract void deletePhoto(int position);

    public abstract void onPhoto();
}
