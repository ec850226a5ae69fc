package com.ixderio.agmobile.house.uploadfacility.source;


/** EventBus event with the current labels of the structure type (jglx) and roof/floor type (lwg). */
public class JGLXEvent {


    public String jglx;
    public String lwg;}
