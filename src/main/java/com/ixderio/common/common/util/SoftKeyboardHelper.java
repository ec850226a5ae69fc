package com.ixderio.common.common.util;
public class SoftKeyboardHelper { /*PLACEHOLDER*/ }
