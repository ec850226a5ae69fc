// Stand-in for this app's missing class WatPipeOfflineRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.source;


public class WatPipeOfflineRepository {
}
