package com.ixderio.common.common.util;
public class JudgeUtil { /*PLACEHOLDER*/ }
