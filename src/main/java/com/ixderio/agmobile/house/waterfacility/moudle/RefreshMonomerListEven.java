package com.ixderio.agmobile.house.waterfacility.moudle;


/** EventBus event asking the facility-unit list to reload. */
public class RefreshMonomerListEven {
    private int type;

    public RefreshMonomerListEven(int type) {
        this.type = type;
    }
}
