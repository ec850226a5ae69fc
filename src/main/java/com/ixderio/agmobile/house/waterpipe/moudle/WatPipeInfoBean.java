// Stand-in for this app's missing class WatPipeInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.moudle;


public class WatPipeInfoBean implements java.io.Serializable {
}
