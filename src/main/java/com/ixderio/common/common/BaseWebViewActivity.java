package com.ixderio.common.common;
public class BaseWebViewActivity { /*PLACEHOLDER*/ }
