// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.loader.ImageLoader (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/** How the picker and preview screens load a picture (local path or URL) into an ImageView. */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
