package com.ixderio.common.common.view;
public class SwitchButton { /*PLACEHOLDER*/ }
