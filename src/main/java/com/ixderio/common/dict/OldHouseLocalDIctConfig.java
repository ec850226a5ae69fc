package com.ixderio.common.dict;
public class OldHouseLocalDIctConfig { /*PLACEHOLDER*/ }
