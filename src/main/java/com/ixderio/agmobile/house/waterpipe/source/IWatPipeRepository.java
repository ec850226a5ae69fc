// Stand-in for this app's missing class IWatPipeRepository; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.source;


public interface IWatPipeRepository {
}
