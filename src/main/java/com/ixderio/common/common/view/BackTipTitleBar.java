package com.ixderio.common.common.view;
public class BackTipTitleBar { /*PLACEHOLDER*/ }
