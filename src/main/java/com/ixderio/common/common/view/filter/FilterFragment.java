package com.ixderio.common.common.view.filter;
public class FilterFragment { /*PLACEHOLDER*/ }
