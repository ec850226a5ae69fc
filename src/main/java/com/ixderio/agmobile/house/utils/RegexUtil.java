package com.ixderio.agmobile.house.utils;

import java.util.List;
import java.util.regex.Pattern;

/** Regular-expression checks of entered text. */
public class RegexUtil {

    /**
     * Whether the text contains a key word: keyWords is a regular expression (alternatives joined by
     * '|'); occurrences that lie inside one of the excepted phrases do not count.
     */
    public static boolean isContainsKeyWord(String text, String keyWords, List<String> exceptWords) {
        if (text == null || text.isEmpty() || keyWords == null || keyWords.isEmpty()) return false;
        String rest = text;
        if (exceptWords != null) {
            for (String except : exceptWords) {
                // A separator that no key word matches, so a phrase removed here cannot join its
                // neighbours into a new key word.
                if (except != null && !except.isEmpty()) rest = rest.replace(except, "\n");
            }
        }
        return Pattern.compile(keyWords, Pattern.CASE_INSENSITIVE).matcher(rest).find();
    }
}
