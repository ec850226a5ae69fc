// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.IDictItem (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import java.util.List;

/** One dictionary entry: value is the code, label the text shown. */
public interface IDictItem {

    String getId();

    String getLabel();

    String getValue();

    List<? extends IDictItem> getChildren();
}
