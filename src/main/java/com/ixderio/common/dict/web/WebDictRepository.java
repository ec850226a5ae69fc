package com.ixderio.common.dict.web;
public class WebDictRepository { /*PLACEHOLDER*/ }
