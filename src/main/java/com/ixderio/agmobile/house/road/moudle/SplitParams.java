// Stand-in for this app's missing class SplitParams (not in the first commit); written from its callers in this repo.
package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/** What the map page sends to split a road (JS jumpRoadSplit): the road and the pieces' coordinates ("x,y;x,y;..."). */
public class SplitParams implements Serializable {
    private String bh;
    private Integer status;
    private List<String> coorList;

    public String getBh() {
        return bh;
    }

    public Integer getStatus() {
        return status;
    }

    public List<String> getCoorList() {
        return coorList;
    }
}
