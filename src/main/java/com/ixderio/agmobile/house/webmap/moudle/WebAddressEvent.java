package com.ixderio.agmobile.house.webmap.moudle;

import com.ixderio.agmobile.common.lib.location.DetailAddress;

/**
 * EventBus event: a shape drawn on a map page, for the form that opened it. type is one of
 * MapWebEditActivity's *_EDTI values.
 */
public class WebAddressEvent {
    public String type;
    public String coor;
    public double area;
    public double length;
    public String strat_point;
    public String end_point;
    public boolean isChange;
    public DetailAddress webAddressBean;
    public DetailAddress strat_webAddressBean;
    public DetailAddress end_webAddressBean;
}
