package com.ixderio.common.common.util;
public class SampleRequiredTagColorUtil { /*PLACEHOLDER*/ }
