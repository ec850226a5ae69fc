package com.ixderio.common.common.view;
public class AutoMenuView { /*PLACEHOLDER*/ }
