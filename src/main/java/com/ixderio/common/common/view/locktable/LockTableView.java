package com.ixderio.common.common.view.locktable;
public class LockTableView { /*PLACEHOLDER*/ }
