// Stand-in for this app's missing class FileListBean; written from its callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.moudle;


public class FileListBean implements java.io.Serializable {
}
