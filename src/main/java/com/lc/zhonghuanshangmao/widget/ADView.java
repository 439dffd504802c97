/*
 * A Banner that, once given image URLs, loads each page through GlideLoader and turns pages every
 * 3000 ms.
 */
package com.lc.zhonghuanshangmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrilio.helper.glide.GlideLoader;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * The picture carousel of the detail screens: shows the given image URLs, turning every 3 s.
 */
public class ADView extends Banner {

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<String> list) {
        // Each call installs the list and a new loader and starts the banner again. Paths must be
        // Strings, because the loader casts them.
        setImages(list).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideLoader.getInstance().get(context, (String) path, imageView);
            }
        }).setDelayTime(3000).start();
    }
}
