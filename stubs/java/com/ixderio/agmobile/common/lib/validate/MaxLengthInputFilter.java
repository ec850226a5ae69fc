// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.validate.MaxLengthInputFilter
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.validate;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits text by width: a character outside ASCII counts 2, an ASCII character 1. The callers pass
 * twice their character limit, so a limit of 50 admits 50 Chinese characters or 100 Latin ones.
 */
public class MaxLengthInputFilter implements InputFilter {

    private final int mMax;

    public MaxLengthInputFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = width(dest, 0, dstart) + width(dest, dend, dest.length());
        int room = mMax - kept;
        if (room <= 0) return "";
        int used = 0;
        for (int i = start; i < end; i++) {
            used += width(source.charAt(i));
            if (used > room) {
                // Cut before the character that overflows (and keep surrogate pairs whole).
                int cut = i;
                if (cut > start && Character.isHighSurrogate(source.charAt(cut - 1))) cut--;
                return source.subSequence(start, cut);
            }
        }
        return null; // everything fits
    }

    private static int width(CharSequence s, int from, int to) {
        int w = 0;
        for (int i = from; i < to; i++) w += width(s.charAt(i));
        return w;
    }

    private static int width(char c) {
        return c < 0x80 ? 1 : 2;
    }
}
