package com.ixderio.common.common.view;
public class CurrencyDialog { /*PLACEHOLDER*/ }
