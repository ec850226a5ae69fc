package com.ixderio.common.common.view;
public class HelpInfoPopUp { /*PLACEHOLDER*/ }
