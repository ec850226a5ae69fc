/*
 * Accepts every directory and any file whose name ends in "pdf" or "PDF"; mixed case such as "Pdf"
 * is rejected, and no dot is required.
 */
package com.ixderio.common.common.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
 *  目录或形式为pdf的文件，就返回true
 */

public class PdfFilter implements FileFilter, Serializable {
    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        } else {
            String fileName = file.getName();
            return fileName.endsWith("pdf")||fileName.endsWith("PDF");
        }
    }
}
