package com.ixderio.common.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of Chinese identity numbers (GB 11643) and unified social credit codes (GB 32100), and
 * masking of identity and phone numbers for display.
 */
public class SfzUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String CREDIT_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final int[] CREDIT_WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};

    /** "" when the identity number is valid, otherwise the reason. */
    public static String checkSFZ(String sfzh) {
        if (TextUtils.isEmpty(sfzh)) return "身份证号不能为空";
        String id = sfzh.trim().toUpperCase(Locale.ROOT);
        if (!id.matches("\\d{17}[0-9X]")) return "身份证号格式不正确";
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) return "身份证号出生日期不正确";
        } catch (ParseException e) {
            return "身份证号出生日期不正确";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        if (ID_CHECK[sum % 11] != id.charAt(17)) return "身份证号校验码不正确";
        return "";
    }

    /** "" when the unified social credit code of an organisation is valid, otherwise the reason. */
    public static String checkJDJG(String code) {
        if (TextUtils.isEmpty(code)) return "统一社会信用代码不能为空";
        String c = code.trim().toUpperCase(Locale.ROOT);
        if (c.length() != 18) return "统一社会信用代码应为18位";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int v = CREDIT_CHARS.indexOf(c.charAt(i));
            if (v < 0) return "统一社会信用代码含有非法字符";
            sum += v * CREDIT_WEIGHTS[i];
        }
        int check = (31 - sum % 31) % 31;
        if (CREDIT_CHARS.charAt(check) != c.charAt(17)) return "统一社会信用代码校验码不正确";
        return "";
    }

    /** The identity number with the birth date hidden, e.g. 110101********1234. */
    public static String getEncrySfzh(String sfzh) {
        if (TextUtils.isEmpty(sfzh) || sfzh.length() < 10) return sfzh;
        int keepEnd = 4;
        int keepStart = 6;
        StringBuilder sb = new StringBuilder(sfzh.substring(0, keepStart));
        for (int i = keepStart; i < sfzh.length() - keepEnd; i++) sb.append('*');
        return sb.append(sfzh.substring(sfzh.length() - keepEnd)).toString();
    }

    /** The phone number with its middle four digits hidden, e.g. 138****5678. */
    public static String getEncryPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
