package com.ixderio.common.common.model;
public class LayerInfo { /*PLACEHOLDER*/ }
