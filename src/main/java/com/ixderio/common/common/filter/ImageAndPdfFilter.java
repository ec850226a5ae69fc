/*
 * Accepts directories and any file whose name ends in jpg, pdf, bmp, png, gif or jpeg; the suffix
 * test is case-sensitive and needs no dot.
 */
package com.ixderio.common.common.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
 * 图片和pdf文件过滤器
 */

public class ImageAndPdfFilter implements FileFilter, Serializable {
    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        } else {
            String str = file.getName();
            return str.endsWith("jpg")||str.endsWith("pdf")||str.endsWith("bmp")||str.endsWith("png")||str.endsWith("gif")||str.endsWith("jpeg");
        }
    }
}
