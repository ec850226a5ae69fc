// Stand-in for this app's missing class WatPipeListBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.moudle;


public class WatPipeListBean implements java.io.Serializable {
}
