// Stand-in for the maker's framework interface com.ixderio.agmobile.common.lib.common.Jsonable
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.common;

/** Marks a bean that is carried as JSON; it declares no members. */
public interface Jsonable {
}
