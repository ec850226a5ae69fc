package com.ixderio.common.common.manager;
public class WebLocationManager { /*PLACEHOLDER*/ }
