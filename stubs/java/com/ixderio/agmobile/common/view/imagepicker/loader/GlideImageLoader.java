// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.loader.GlideImageLoader (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** ImageLoader on Glide. */
public class GlideImageLoader implements ImageLoader {
    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }
}
