package com.ixderio.common.common.util;
public class WaterMarkUtil { /*PLACEHOLDER*/ }
