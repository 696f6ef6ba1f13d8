/*
 * Replacement for Glide's request chain (Glide is served, but its androidx dependencies are not).
 * Only the chain LoadDialog calls: with(context).asGif().load(resId).into(imageView), which sets
 * the resource on the view through the framework (ImageView.setImageResource).
 */
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class Glide {
    private Integer resId;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asGif() {
        return this;
    }

    public Glide load(Integer resId) {
        this.resId = resId;
        return this;
    }

    public ImageView into(ImageView view) {
        if (resId != null) {
            view.setImageResource(resId);
        }
        return view;
    }
}
