package com.ixderio.common.common.manager;
public class WebLayerRepository { /*PLACEHOLDER*/ }
