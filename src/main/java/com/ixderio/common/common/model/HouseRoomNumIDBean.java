package com.ixderio.common.common.model;

/**
 * A room number of a house and the id of the room record.
 */
public class HouseRoomNumIDBean implements java.io.Serializable {

    private String roomNum;
    private String roomId;

    public HouseRoomNumIDBean() {
    }

    public HouseRoomNumIDBean(String roomNum, String roomId) {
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
