// Stand-in for the maker's framework interface com.ixderio.agmobile.common.lib.common.Jsonable
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.common;

import com.google.gson.Gson;

/** Marks a bean that is carried as JSON (BaseFormWidgetKit2 puts {@link #toJson()} into the form values). */
public interface Jsonable {
    default String toJson() {
        return new Gson().toJson(this);
    }
}
