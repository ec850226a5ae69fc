package com.ixderio.agmobile.house.oldhouse.information.bean;

import java.io.Serializable;

/**
 * 刷新老旧房屋采集详情事件
 */

public class RefreshOldHouseInformationEvent implements Serializable {
}
