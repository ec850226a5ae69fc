package com.ixderio.common.common.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji (and other supplementary-plane or symbol characters the server
 * cannot store) from typed or pasted text.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            boolean emoji = isEmoji(cp);
            if (emoji && kept == null) kept = new StringBuilder(source.subSequence(start, i));
            if (!emoji && kept != null) kept.appendCodePoint(cp);
            i += len;
        }
        return kept; // null keeps the source as it is
    }

    static boolean isEmoji(int cp) {
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)   // misc symbols, dingbats
                || (cp >= 0xFE00 && cp <= 0xFE0F)   // variation selectors
                || cp == 0x200D || cp == 0x20E3;    // joiner, keycap
    }
}
