// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.filepicker.utils.FileType (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.filepicker.utils;

/** Result of FileTypeUtils.getFileTypeBySuffix: the kind of file and its icon. */
public class FileType {
    private final FileTypeUtils.FileType mType;

    public FileType(FileTypeUtils.FileType type) {
        mType = type;
    }

    public int getIcon() {
        return mType.getIcon();
    }
}
