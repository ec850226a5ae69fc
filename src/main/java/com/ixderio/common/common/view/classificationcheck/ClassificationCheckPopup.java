package com.ixderio.common.common.view.classificationcheck;
public class ClassificationCheckPopup { /*PLACEHOLDER*/ }
