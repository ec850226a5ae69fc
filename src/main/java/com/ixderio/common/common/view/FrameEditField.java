package com.ixderio.common.common.view;
public class FrameEditField { /*PLACEHOLDER*/ }
