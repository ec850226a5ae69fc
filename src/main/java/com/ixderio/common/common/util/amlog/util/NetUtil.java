package com.ixderio.common.common.util.amlog.util;
public class NetUtil { /*PLACEHOLDER*/ }
