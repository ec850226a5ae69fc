package com.ixderio.agmobile.house.road.moudle;

import java.io.Serializable;
import java.util.List;

/** What the map page sends to merge roads (JS jumpRoadMerge): the kept road, the joined line and the roads merged into it. */
public class MergeParams implements Serializable {
    private String bh;
    private Integer status;
    private Double length;
    private String coorStr;
    private List<DeleteListDTO> deleteList;

    public String getBh() {
        return bh;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getLength() {
        return length;
    }

    public String getCoorStr() {
        return coorStr;
    }

    public List<DeleteListDTO> getDeleteList() {
        return deleteList;
    }

    /** A road merged into the kept one: its number and the id of its surveyor. */
    public static class DeleteListDTO implements Serializable {
        private String bh;
        private String dcr_id;

        public String getBh() {
            return bh;
        }

        public String getDcr_id() {
            return dcr_id;
        }
    }
}
