package com.ixderio.common.common.view.filter;
public class FilterView { /*PLACEHOLDER*/ }
