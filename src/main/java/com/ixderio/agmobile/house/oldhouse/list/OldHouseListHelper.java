/*
 * Static helpers that turn list-filter values into request parameters and format house records for
 * display. A parameter map from the filter UI is first cleaned by filterEmpty, then filterRange
 * splits each "low,high" value into fieldBegin/fieldEnd keys. For date fields, getTimeStampMoreOne
 * turns each bound into an epoch-millisecond string. Other methods split comma-separated strings
 * into String, int or StructChoice arrays, build a readable address, or convert an object to a
 * JSONArray through Gson. No state is kept between calls.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import android.text.TextUtils;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
import com.ixderio.agmobile.house.oldhouse.list.bean.StructChoice;
import com.ixderio.common.dict.AgDictRepository;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OldHouseListHelper {

    /**
     * A non-empty stored address wins outright. Otherwise the dictionary labels and the group,
     * street, building and number parts are joined, each with its Chinese unit suffix, and empty
     * parts are skipped: addGroup "3" plus addNum "12" alone gives "3组12号". With every part empty
     * the result is "".
     */
    public static String buildAddress(OldHouseListBean bean) {
        StringBuilder sb = new StringBuilder();
        AgDictRepository dictRepository = new AgDictRepository();

        if (StringUtil.isNotEmpty(bean.getAddress())) {
            return bean.getAddress();
        }

        if (StringUtil.isNotEmpty(bean.getTown())) {
            sb.append(dictRepository.getTownLabelByValue(bean.getTown()));
        }

        if (StringUtil.isNotEmpty(bean.getVillage())) {
            sb.append(dictRepository.getTownLabelByValue(bean.getVillage()));
        }

        if (StringUtil.isNotEmpty(bean.getAddGroup())) {
            sb.append(bean.getAddGroup()).append("组");
        }

        if (StringUtil.isNotEmpty(bean.getAddStr())) {
            sb.append(bean.getAddStr()).append("路(街、巷)");
        }

        if (StringUtil.isNotEmpty(bean.getAddBuild())) {
            sb.append(bean.getAddBuild()).append("栋");
        }
        if (StringUtil.isNotEmpty(bean.getAddNum())) {
            sb.append(bean.getAddNum()).append("号");
        }
        return sb.toString();
    }

    /**
     * Bounds are copied as plain text, with no timestamp conversion.
     */
    public static void filterRange(Map<String, String > map, final String field) {
        filterRange(map, field, false);
    }

    /**
     * The raw key is always removed, even when its value is empty, so only the Begin/End keys
     * reach the request. "2,5" gives upFloorsBegin=2 and upFloorsEnd=5, and ",5" gives only End.
     * String.split drops trailing empties, so "2," becomes ["2"] and gives only Begin through the
     * length-1 branch. When tansfor is set, the End bound is pushed to the end of its day, month
     * or year.
     */
    public static void filterRange(Map<String, String> map, final String field, boolean tansfor) {
        String value = map.get(field);
        map.remove(field);
        if (!TextUtils.isEmpty(value)) {
            String[] values = value.split(",");
            if (values != null && values.length >= 2) {
                if (!StringUtil.isEmpty(values[0])) {
                    map.put(field + "Begin", tansfor ? getTimeStamp(values[0]) : values[0]);
                }

                if (!StringUtil.isEmpty(values[1])) {
                    map.put(field + "End", tansfor ? getTimeStampMoreOne(values[1], true) : values[1]);
                }
            } else if (values.length == 1){
                if (!StringUtil.isEmpty(values[0])) {
                    map.put(field + "Begin", tansfor ? getTimeStamp(values[0]) : values[0]);
                }
            }
        }
    }

    /**
     * A value without a comma, null included, comes back as a one-element array.
     */
    public static String[] toStringArray(String value) {
        if (value != null && value.contains(",")) {
            return value.split(",");
        } else {
            return new String[] {value};
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric parts or a null value.
     */
    public static int[] toIntArray(String value) {
        if (value != null && value.contains(",")) {
            String[] values = value.split(",");
            int[] intValues = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                intValues[i] = Integer.parseInt(values[i]);
            }
            return intValues;
        } else {
            return new int[] {Integer.parseInt(value)};
        }
    }

    /**
     * Several comma-separated structs each become a choice with no sub-items. A single struct gets
     * str split into its sub-items. A null struct or null str yields an empty list.
     */
    public static List<StructChoice> toStructChoiceList(String struct, String str) {
        List<StructChoice> choices = new ArrayList<>();
        if (struct != null && struct.contains(",")) {
            for (String s : struct.split(",")) {
                StructChoice structChoice = new StructChoice();
                structChoice.setStruct(s);
                choices.add(structChoice);
            }
        } else if (struct != null && str != null && str.contains(",")) {
            StructChoice structChoice = new StructChoice();
            structChoice.setStruct(struct);
            structChoice.setStructSub(str.split(","));
            choices.add(structChoice);
        } else if (struct != null && str != null) {
            StructChoice structChoice = new StructChoice();
            structChoice.setStruct(struct);
            structChoice.setStructSub(new String[] {str});
            choices.add(structChoice);
        }
        return choices;
    }

    /**
     * The Gson output must be a JSON array, or the JSONArray constructor throws JSONException.
     */
    public static JSONArray toJSONArray(Object o) throws JSONException {
        String s = new Gson().toJson(o);
        return new JSONArray(s);
    }

    public static void filterEmpty(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // entry set.
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (StringUtil.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
    }

    /**
     * Gives the start of the period, with no end-of-period adjustment.
     */
    public static String getTimeStamp(String time){
        return getTimeStampMoreOne(time, false);
    }

    /**
     * The pattern is picked by length: 10 means yyyy-MM-dd, 7 means yyyy-MM, and under 7 means
     * yyyy. Any other length is returned unchanged, as is text that fails to parse. Parsing uses
     * the device's default time zone, and time must be non-null.
     */
    public static String getTimeStampMoreOne(String time, boolean addOne) {
        SimpleDateFormat sdf = null;
        long extra = 0;
        if(time.length() == 10){
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 86399999 ms is one day minus 1 ms, so "2020-03-05" as an end bound covers through
            // 23:59:59.999 that day.
            extra = addOne ? 86399999 : 0;
        }
        if(time.length() == 7){
            sdf = new SimpleDateFormat("yyyy-MM");
            // The month is incremented, so "2020-03" parses to the start of April.
            // SimpleDateFormat is lenient by default, so "2020-13" rolls into January of the next
            // year.
            if (addOne) {
                try {
                    String[] t = time.split("-");
                    int i = Integer.valueOf(t[1]) + 1;
                    time = t[0] + "-" + (i > 9 ? i : "0" + i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (time.length() < 7){
            // The year is incremented, so "2020" as an end bound becomes the start of 2021.
            if (addOne) {
                try {
                    int i = Integer.valueOf(time) + 1;
                    time = String.valueOf(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sdf = new SimpleDateFormat("yyyy");
        }
        if (sdf == null) {
            return time;
        }
        try {
            Date date = sdf.parse(time);
            return String.valueOf(date.getTime() + extra);
        } catch (ParseException e) {
            return time;
        }
    }
}
