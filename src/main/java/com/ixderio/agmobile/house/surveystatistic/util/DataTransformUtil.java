package com.ixderio.agmobile.house.surveystatistic.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number formatting of the statistics screens.
 */
public class DataTransformUtil {

    /** value rounded half-up to scale decimals, e.g. (12.345f, 2) gives 12.35. */
    public static float getFloatScale(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** A ratio as text in the DecimalFormat pattern, e.g. (0.1234f, "0.00%") gives "12.34%". */
    public static String transformPercent(float ratio, String pattern) {
        return new DecimalFormat(pattern).format(Float.isNaN(ratio) ? 0f : ratio);
    }
}
