/*
 * Decodes a photo file, draws the caption lines in white with a black shadow near its lower-left
 * corner, and writes the result as a JPEG at quality 90 to a new path. The text size comes from
 * the image width, and the block of lines is placed so that the last line ends near the bottom
 * edge.
 */
package com.ixderio.common.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stamps text lines (time, place, coordinates) on the lower left of a photo.
 */
public class WaterMarkUtil {

    /**
     * Writes the photo at srcPath with the lines drawn on it to dstPath (JPEG) and returns
     * dstPath.
     */
    public static String addWaterMark(String srcPath, String dstPath, List<String> lines) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) throw new IOException("cannot read " + srcPath);
        // The decoded bitmap may be immutable, so the text is drawn on a mutable ARGB_8888 copy,
        // and the source is recycled at once so that only the copy stays in memory.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        src.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        paint.setTextSize(Math.max(16f, bitmap.getWidth() / 30f));
        float lineHeight = paint.getTextSize() * 1.3f;
        // The first baseline is the height minus one line height per line, plus 0.3 of the text
        // size. With 3 lines of 100 px text on a 4000 px tall photo, y = 4000 - 390 + 30 = 3640,
        // then 3770 and 3900.
        float y = bitmap.getHeight() - lineHeight * (lines == null ? 0 : lines.size()) + paint.getTextSize() * 0.3f;
        if (lines != null) {
            for (String line : lines) {
                canvas.drawText(line, paint.getTextSize() * 0.5f, y, paint);
                y += lineHeight;
            }
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // This runs in finally, so the copy is freed even when opening the file or compressing
            // fails.
            bitmap.recycle();
        }
        return dstPath;
    }
}
