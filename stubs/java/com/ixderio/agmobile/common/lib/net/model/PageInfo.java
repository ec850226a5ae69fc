// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.net.model.PageInfo
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.net.model;

/** Paging of a list reply; callers read and write the fields directly. */
public class PageInfo {
    public int total;
    public int page;
    public int pages;
    public int perpage;
    public String field;
}
