// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.filepicker.filter.CompositeFilter (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.filepicker.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;

/** Accepts a file only when every filter given accepts it; travels in an Intent (Serializable). */
public class CompositeFilter implements FileFilter, Serializable {
    private final ArrayList<FileFilter> mFilters;

    public CompositeFilter(ArrayList<FileFilter> filters) {
        mFilters = filters == null ? new ArrayList<>() : filters;
    }

    @Override
    public boolean accept(File f) {
        for (FileFilter filter : mFilters) {
            if (!filter.accept(f)) return false;
        }
        return true;
    }
}
