package com.ixderio.common.common.filter;
public class EmojiInputFilter { /*PLACEHOLDER*/ }
