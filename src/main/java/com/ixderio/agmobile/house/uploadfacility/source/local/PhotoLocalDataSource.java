package com.ixderio.agmobile.house.uploadfacility.source.local;

import com.ixderio.common.offline.model.ExpandSynDao2;
import com.ixderio.common.offline.model.PhotoLocalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Photos of records saved on the device (PhotoLocalBean rows: record bh, group, file path). */
public class PhotoLocalDataSource {

    private final ExpandSynDao2<PhotoLocalBean> dao = new ExpandSynDao2<>();

    public void savePhotoBean(PhotoLocalBean bean) {
        if (bean.getId() == null) bean.setId(UUID.randomUUID().toString());
        dao.insertOrUpdate(bean);
    }

    /** The photos whose fields equal every given value (e.g. bh, groupId). */
    @SuppressWarnings("unchecked")
    public List<PhotoLocalBean> getPhotoBeansByGroupId(HashMap<String, String> params) {
        return new ArrayList<>(dao.query(PhotoLocalBean.class, params));
    }

    public void deletePhotos(String bh) {
        Map<String, String> query = new HashMap<>();
        query.put("bh", bh);
        dao.delete(PhotoLocalBean.class, query);
    }
}
