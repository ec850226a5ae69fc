package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * A room number of a house and the id of the room record.
 */
public class HouseRoomNumIDBean implements Serializable {

    private String roomNum;
    private String roomId;

    public HouseRoomNumIDBean() {
    }

    public HouseRoomNumIDBean(String roomId, String roomNum) {
        this.roomNum = roomNum;
        this.roomId = roomId;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
