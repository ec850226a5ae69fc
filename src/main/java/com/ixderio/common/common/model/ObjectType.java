/*
 * Enum of dictionary type tags; reordering the constants changes their ordinal() values.
 */
package com.ixderio.common.common.model;

/**
 * @ClassName:  ObjectType
 * @Description: 字典表的类型标识
 */
public enum ObjectType {
    ALL, CITY, COUNTRY, ROAD, ROADFACILITLY, ROADSECTION, WATFACILITY, BRIDGE, WATERPIPE, WATFACILITYMONOMER, SAMPLE,DANGER;

}
