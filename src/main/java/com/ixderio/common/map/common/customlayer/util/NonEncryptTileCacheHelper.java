package com.ixderio.common.map.common.customlayer.util;
public class NonEncryptTileCacheHelper { /*PLACEHOLDER*/ }
