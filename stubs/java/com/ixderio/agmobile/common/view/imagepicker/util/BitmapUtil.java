// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.util.BitmapUtil (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.util;

import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {

    /** Rotation in degrees recorded in the photo's EXIF data (0 when none or unreadable). */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
