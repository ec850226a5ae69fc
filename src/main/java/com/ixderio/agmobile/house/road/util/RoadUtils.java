package com.ixderio.agmobile.house.road.util;

import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.common.common.model.AGSelectParam;

import java.util.ArrayList;
import java.util.List;

/** Road section helpers. */
public class RoadUtils {

    /**
     * The sections in road order: starting from the section whose start is no other section's end,
     * each next one starts where the last one ended. Sections that join no chain keep their
     * relative order at the end. Always a new ArrayList.
     */
    public static List<RoadSectionInfoBean> sortRoadSectionInfoBean(List<RoadSectionInfoBean> sections) {
        ArrayList<RoadSectionInfoBean> rest = new ArrayList<>();
        if (sections != null) {
            rest.addAll(sections);
        }
        ArrayList<RoadSectionInfoBean> sorted = new ArrayList<>();
        while (!rest.isEmpty()) {
            RoadSectionInfoBean head = rest.get(0);
            for (RoadSectionInfoBean s : rest) {
                boolean continuesOther = false;
                for (RoadSectionInfoBean o : rest) {
                    if (o != s && same(o.getEndParam(), s.getStartParam())) {
                        continuesOther = true;
                        break;
                    }
                }
                if (!continuesOther) {
                    head = s;
                    break;
                }
            }
            rest.remove(head);
            sorted.add(head);
            RoadSectionInfoBean last = head;
            boolean found = true;
            while (found) {
                found = false;
                for (RoadSectionInfoBean s : rest) {
                    if (same(last.getEndParam(), s.getStartParam())) {
                        rest.remove(s);
                        sorted.add(s);
                        last = s;
                        found = true;
                        break;
                    }
                }
            }
        }
        return sorted;
    }

    private static boolean same(AGSelectParam a, AGSelectParam b) {
        return a != null && b != null && Math.abs(a.getX() - b.getX()) < 1e-8 && Math.abs(a.getY() - b.getY()) < 1e-8;
    }
}
