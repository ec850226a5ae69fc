package com.ixderio.agmobile.house.oldhouse.map.bean;

import java.io.Serializable;

/**
 * Describe:旧房地图刷新事件
 */
public class RefreshMapEvent implements Serializable {
}
