package com.ixderio.common.common.view;
public class BigImagePicker { /*PLACEHOLDER*/ }
