// Stand-in for the maker's framework interface com.ixderio.agmobile.common.lib.common.Function
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.common;

/** A one-argument function; forms keep verification rules of this type as widget properties. */
public interface Function<T, R> {
    R apply(T t);
}
