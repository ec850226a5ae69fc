/*
 * Draws an inline bitmap so that its middle sits on the middle of the text line, and scales
 * bitmaps to a given pixel size.
 */
package com.ixderio.common.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line (ImageSpan aligns to the baseline or bottom).
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The line centre is the average of baseline plus descent and baseline plus ascent; e.g.
        // y=100, ascent=-30, descent=8 gives 89, so a 40px-tall bitmap starts at 69.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from shifting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** The bitmap scaled to the given size in pixels. */
    public static Bitmap imageScale(Bitmap bitmap, int dstWidth, int dstHeight) {
        // A null or zero-sized bitmap comes back unchanged, which avoids dividing by zero below.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return bitmap;
        Matrix matrix = new Matrix();
        // e.g. 200x100 scaled to 50x50 gives factors 0.25 and 0.5.
        matrix.postScale((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
