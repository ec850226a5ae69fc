/*
 * Jackson 1.x deserializer that reads a JSON date value as epoch milliseconds: hyphenated text is
 * parsed as yyyy-MM-dd (10 characters) or yyyy-MM-dd HH:mm:ss (19 characters) in the default time
 * zone, other text as a plain number, empty text as 0.
 */
package com.ixderio.common.common.util;

import android.text.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * 后台Bean中的日期类型Date在传到客户端时采用Long型数据传(毫秒数)
 */

public class CustomLongJsonDateDeserializer extends JsonDeserializer<Long> {
    /**
     * These SimpleDateFormat fields are shared across calls and are not thread-safe, which is why
     * deserialize is synchronized.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//精准时间
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//精准到天

    @Override
    public synchronized Long deserialize(JsonParser jp, DeserializationContext ctxt) throws
            IOException,
            JsonProcessingException {
        String text = jp.getText();
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        // A negative number such as "-5" contains a hyphen, so it takes this branch and, lacking a
        // colon, fails the check below with IllegalArgumentException.
        if (text.contains("-")) {
            //yyyy-MM-dd或yyyy-MM-dd HH:mm:ss格式的时间
            try {
                if (text.indexOf(":") != -1 || text.length() != 10) {

                    // Text reaching here needs a colon after index 0 and exactly 19 characters; a
                    // 16-character yyyy-MM-dd HH:mm value throws IllegalArgumentException.
                    if (text.indexOf(":") <= 0 || text.length() != 19) {
                        throw new IllegalArgumentException("Could not parse date, date format is error ");
                    }


                    Date date = dateTimeFormat.parse(text);
                    return date.getTime();
                } else {
                    try {
                        Date date = dateFormat.parse(text);
                        return date.getTime();
                    } catch (ParseException e) {
                        // A bad date-only value is only printed, so control falls through to
                        // return 0L instead of throwing.
                        e.printStackTrace();
                    }
                }
            } catch (ParseException e) {
                IllegalArgumentException iae = new IllegalArgumentException("Could not parse date: "
                        + e.getMessage());
                iae.initCause(e);
                throw iae;
            }
        } else {
            //时间戳格式
            return Long.valueOf(text);
        }
        return 0L;
    }
}
