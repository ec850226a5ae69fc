// Stand-in for this app's missing class QG_MonomerListAdapter; written from its callers in this repo.
package com.ixderio.agmobile.house.waterfacility.view.adapter;


public class QG_MonomerListAdapter {
}
