package com.ixderio.common.common.model;
public class LayerType { /*PLACEHOLDER*/ }
