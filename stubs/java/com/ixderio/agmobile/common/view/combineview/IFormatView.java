// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.IFormatView (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

/** A view that formats its value (e.g. a date pattern) for display and for the stored value. */
public interface IFormatView {

    void setDisplayFormat(String format);

    void setValueFormat(String format);
}
