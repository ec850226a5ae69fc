// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.filepicker.utils;

import com.ixderio.agmobile.common.view.R;

import java.io.File;

/** Kind of a file (from its name suffix) and the icon the pickers show for it. */
public class FileTypeUtils {

    public enum FileType {
        DIRECTORY(R.drawable.agview_file_folder),
        DOCUMENT(R.drawable.agview_file_doc, "doc", "docx", "txt", "rtf", "wps"),
        EXCEL(R.drawable.agview_file_xls, "xls", "xlsx", "csv"),
        PDF(R.drawable.agview_file_pdf, "pdf"),
        IMAGE(R.drawable.agview_file_image, "png", "jpg", "jpeg", "bmp", "gif", "webp"),
        VIDEO(R.drawable.agview_file_video, "mp4", "3gp", "avi", "mov", "mkv"),
        ARCHIVE(R.drawable.agview_file_other, "zip", "rar", "7z"),
        OTHER(R.drawable.agview_file_other);

        private final int icon;
        private final String[] extensions;

        FileType(int icon, String... extensions) {
            this.icon = icon;
            this.extensions = extensions;
        }

        public int getIcon() {
            return icon;
        }
    }

    public static FileType getFileType(File file) {
        if (file.isDirectory()) return FileType.DIRECTORY;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return typeOf(dot < 0 ? "" : name.substring(dot + 1));
    }

    /** suffix with or without the dot, e.g. "pdf" or ".pdf". */
    public static com.ixderio.agmobile.common.view.filepicker.utils.FileType getFileTypeBySuffix(String suffix) {
        return new com.ixderio.agmobile.common.view.filepicker.utils.FileType(typeOf(suffix));
    }

    static FileType typeOf(String suffix) {
        if (suffix == null) return FileType.OTHER;
        String s = suffix.startsWith(".") ? suffix.substring(1) : suffix;
        for (FileType type : FileType.values()) {
            for (String ext : type.extensions) {
                if (ext.equalsIgnoreCase(s)) return type;
            }
        }
        return FileType.OTHER;
    }
}
