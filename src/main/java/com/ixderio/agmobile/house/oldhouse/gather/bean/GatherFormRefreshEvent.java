package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;

/**
 * 刷新采集表单的事件
 */

public class GatherFormRefreshEvent implements Serializable {
}
