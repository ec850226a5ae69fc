package com.ixderio.agmobile.house.offline.utils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State of the task or area being surveyed that the map and the lists share: the outline
 * (coordinates text) of the task or area, and the house tags of the area (tagList for urban
 * houses, tagList_cou for rural houses) as the server's tag list gives them.
 */
public class TaskUtil {

    public static String taskCoor;
    public static List tagList = new ArrayList();
    public static List tagList_cou = new ArrayList();

    /**
     * The tags as dictionary items for a filter widget: 0 urban, 1 rural. Always a new list that
     * the caller may change.
     */
    public static List<DictItem> getTagBeanDic(int type) {
        List source = type == 0 ? tagList : tagList_cou;
        List<DictItem> items = new ArrayList<>();
        if (source == null) {
            return items;
        }
        for (Object tag : source) {
            if (tag instanceof DictItem) {
                DictItem item = (DictItem) tag;
                items.add(new DictItem(item.getLabel(), item.getValue()));
            } else if (tag instanceof Map) {
                Map map = (Map) tag;
                Object label = map.get("label") != null ? map.get("label") : map.get("tagName");
                Object value = map.get("value") != null ? map.get("value") : map.get("id");
                items.add(new DictItem(String.valueOf(label), String.valueOf(value != null ? value : label)));
            } else if (tag != null) {
                items.add(new DictItem(tag.toString(), tag.toString()));
            }
        }
        return items;
    }
}
