// Stand-in for this app's missing class RefreshMonomerListEven; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.moudle;


public class RefreshMonomerListEven {
}
