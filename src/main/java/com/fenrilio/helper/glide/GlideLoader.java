/*
 * A single shared instance that loads an image URL into an ImageView through Glide, tied to the
 * lifecycle of the given context.
 */
package com.fenrilio.helper.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into an ImageView with Glide.
 */
public class GlideLoader {
    private static final GlideLoader INSTANCE = new GlideLoader();

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void get(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public void get(Context context, String url, ImageView view, int placeholder) {
        // The placeholder drawable resource is shown until the image arrives.
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }
}
