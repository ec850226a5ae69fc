/*
 * Serializable holder for the list of selected tags. The list starts empty, so getDatas returns a
 * non-null list unless setDatas is given null.
 */
package com.ixderio.common.common.view.selecttag;

import com.ixderio.agmobile.common.lib.common.Jsonable;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectTagBean implements Jsonable, Serializable {

    private ArrayList<SelectTagChildBean> datas = new ArrayList<>();

    public ArrayList<SelectTagChildBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<SelectTagChildBean> datas) {
        this.datas = datas;
    }
}
