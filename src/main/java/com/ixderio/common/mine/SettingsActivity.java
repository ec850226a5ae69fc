package com.ixderio.common.mine;
public class SettingsActivity { /*PLACEHOLDER*/ }
