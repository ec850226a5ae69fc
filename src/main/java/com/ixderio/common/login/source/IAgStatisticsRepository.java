package com.ixderio.common.login.source;
public class IAgStatisticsRepository { /*PLACEHOLDER*/ }
