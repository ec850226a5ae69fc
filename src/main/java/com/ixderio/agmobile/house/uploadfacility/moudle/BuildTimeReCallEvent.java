// Stand-in for this app's missing class BuildTimeReCallEvent; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.moudle;


public class BuildTimeReCallEvent {
}
