package com.ixderio.common.common.view;
public class TaskObjectViewList { /*PLACEHOLDER*/ }
