// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.ImagePicker (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker;

import com.ixderio.agmobile.common.view.imagepicker.loader.ImageLoader;

/** Process-wide settings of the picture picker screen and the loader that shows pictures. */
public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Result code of the picker screen (the app's NewImageGridActivity) when it returns picked items. */
    public static final int RESULT_CODE_ITEMS = 1004;
    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean crop;
    private int selectLimit = 9;
    private boolean showCamera = true;
    private boolean edit;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
