package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * 抽样任务刷新列表
 *
 */

public class SampleTaskRefreshEvent implements Serializable{


}
