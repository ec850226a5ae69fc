package com.ixderio.common.login.adapter;
public class UserNameAdapter { /*PLACEHOLDER*/ }
