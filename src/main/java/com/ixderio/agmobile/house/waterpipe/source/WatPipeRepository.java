// Stand-in for this app's missing class WatPipeRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.source;


public class WatPipeRepository implements IWatPipeRepository {
}
