// Stand-in for this app's missing class WaterPipeChangeManager; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.util;


public class WaterPipeChangeManager {
}
