/*
 * Local cache of organizations per user, held in one ExpandSynDao2 that each method closes when
 * done. Reads sort by count in descending order, so counts 3, 7, 5 come back as 7, 5, 3, and a
 * null query result becomes an empty list.
 */
package com.ixderio.agmobile.house.danger.source;

import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.common.offline.model.ExpandSynDao2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 危险源类本地数据源
 */

public class DangerLocalDataSource {
    protected ExpandSynDao2<OrganizationBean> mCommonSynDao = new ExpandSynDao2<>();

    public List<OrganizationBean> getLocalOrganization(String userId) {
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",userId);
        List<OrganizationBean> list = mCommonSynDao.query(OrganizationBean.class,map);
        mCommonSynDao.close();
        if(list==null){
            list = new ArrayList<>();
        }else{
            Collections.sort(list,(o1, o2) -> o2.getCount() - o1.getCount());
        }
        return list;
    }

    public void updateLocalOrganization(String userId,List<OrganizationBean> list) {
        // Deletes the user's existing rows before writing, so the new list replaces those rows
        // rather than adding to them.
        mCommonSynDao.delete(OrganizationBean.class,"userId",userId);
        mCommonSynDao.update(list);
        mCommonSynDao.close();
    }
}
