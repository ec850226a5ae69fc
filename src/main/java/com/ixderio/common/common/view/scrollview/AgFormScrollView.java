package com.ixderio.common.common.view.scrollview;
public class AgFormScrollView { /*PLACEHOLDER*/ }
