package com.ixderio.common.login.source;
public class AgStatisticsRepository { /*PLACEHOLDER*/ }
