package com.ixderio.common.common.view.area;
public class AddressBean { /*PLACEHOLDER*/ }
