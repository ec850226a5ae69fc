package com.ixderio.common.map.common.customlayer.model;
public class CapabilitiesBean { /*PLACEHOLDER*/ }
