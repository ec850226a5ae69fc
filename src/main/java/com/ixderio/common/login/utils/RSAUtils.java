package com.ixderio.common.login.utils;
public class RSAUtils { /*PLACEHOLDER*/ }
