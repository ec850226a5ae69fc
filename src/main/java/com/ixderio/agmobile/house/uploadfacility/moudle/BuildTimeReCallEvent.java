package com.ixderio.agmobile.house.uploadfacility.moudle;


/** EventBus event carrying a building's construction time (text and time stamp). */
public class BuildTimeReCallEvent {
    private String builfTime;
    private Long time;

    public BuildTimeReCallEvent(String builfTime, Long time) {
        this.builfTime = builfTime;
        this.time = time;
    }
    
    public String getBuilfTime() {
        return builfTime;
    }
}
