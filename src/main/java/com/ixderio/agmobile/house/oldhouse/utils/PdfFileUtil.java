/*
 * Builds the upload file name from a FileBean path by stripping the thumbnail marker from the base
 * name and re-adding the suffix.
 */
package com.ixderio.agmobile.house.oldhouse.utils;

import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;

public class PdfFileUtil {

    // _thumbnail.png --> .png
    public static String getNameForUpload(FileBean fileBean) {
        // String.replace removes every "_thumbnail" in the base name, not only a trailing one.
        return FileUtils.getFilenameWithoutSubffix(fileBean.getPath()).replace("_thumbnail", "") + "." + FileUtils.getFileSuffix(fileBean.getPath());
    }
}
