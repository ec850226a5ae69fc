// Stand-in for this app's missing class WatPipeDetailInfoBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.moudle;


public class WatPipeDetailInfoBean implements java.io.Serializable {
}
