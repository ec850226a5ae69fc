package com.ixderio.common.common.view.filepicker;

import java.io.File;

/**
 * Posted on the EventBus when a file of the image/PDF picker list is checked or unchecked.
 */
public class ImageFileSelectEvent {
    public final File file;
    public final boolean isSelect;

    public ImageFileSelectEvent(File file, boolean isSelect) {
        this.file = file;
        this.isSelect = isSelect;
    }
}
