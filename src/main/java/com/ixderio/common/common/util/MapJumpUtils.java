package com.ixderio.common.common.util;
public class MapJumpUtils { /*PLACEHOLDER*/ }
