package com.ixderio.common.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares map points given as "lng,lat" texts (or anything whose text is a list of numbers).
 */
public class EqualUtil {

    private static final double TOLERANCE = 1e-7;

    /** True when both points have the same coordinates (within 1e-7 degrees). */
    public static boolean pointEqual(Object a, Object b) {
        if (a == null || b == null) return a == b;
        double[] p = numbers(String.valueOf(a));
        double[] q = numbers(String.valueOf(b));
        if (p.length < 2 || q.length < 2) return String.valueOf(a).trim().equals(String.valueOf(b).trim());
        return Math.abs(p[0] - q[0]) < TOLERANCE && Math.abs(p[1] - q[1]) < TOLERANCE;
    }

    private static double[] numbers(String text) {
        String[] parts = text.replaceAll("[^0-9.eE+-]+", " ").trim().split("\\s+");
        List<Double> list = new ArrayList<>();
        for (String part : parts) {
            try {
                list.add(Double.parseDouble(part));
            } catch (NumberFormatException ignored) {
            }
        }
        double[] result = new double[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i);
        return result;
    }
}
