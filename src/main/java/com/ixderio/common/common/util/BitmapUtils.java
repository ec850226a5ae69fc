/*
 * Compresses photos and saves bitmaps to files. compressPicture decodes the source sized against
 * the window's width and height, rotates it by the file's stored angle, and re-encodes it as JPEG
 * only while its in-memory size exceeds 10 MB, writing those bytes; when no pass was needed the
 * source file is copied instead. saveImageToGallery writes a bitmap as PNG under the app save path
 * and returns that path, or an empty string on failure.
 */
package com.ixderio.common.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixderio.agmobile.common.lib.bitmap.CompressUtil;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.file.AMFileOpUtil;
import com.ixderio.agmobile.common.lib.file.AMFileUtil;
import com.ixderio.agmobile.common.lib.file.FilePathUtil;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.other.DeviceUtil;
import com.ixderio.agmobile.common.view.imagepicker.util.BitmapUtil;
import com.hjq.toast.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ClassName:  BitmapUtils
 * @Description:  图片压缩与保存帮助类
 */

public class BitmapUtils {
    /**
     * 压缩图片并保存到新路径
     *
     * @param context
     * @param srcPath
     * @param newPath
     * @throws IOException
     */
    public static void compressPicture(Context context, String srcPath, String newPath) throws IOException {
        int degree = BitmapUtil.getBitmapDegree(srcPath);
        //对图片进行旋转处理
        Bitmap bitmap = CompressUtil.decodeSampledBitmapFromFile(srcPath, DeviceUtil.getWindowWidth(context), DeviceUtil.getWindowHeight(context));
        bitmap = CompressUtil.rotateBitmapByDegree(bitmap, degree);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each re-decode uses inSampleSize 2, halving width and height, so one pass cuts the pixel
        // count to about a quarter; quality stays at 80 throughout.
        options.inSampleSize = 2;
        boolean isOriginalQuality = true;//图片质量是否维持原始图片的质量
        int quality = 80;
        // getByteCount is in-memory pixel size, not file size: a 4000x3000 ARGB_8888 bitmap is
        // 46,875 KB, over the 10,240 KB limit; one pass gives 2000x1500 at 11,718 KB, still over;
        // the next gives 1000x750 at 2,929 KB and the loop stops.
        while (bitmap.getByteCount() / 1024 > 1024 * 10) {// 不大于10M
            isOriginalQuality = false;
            // Resetting keeps only the last pass's JPEG in baos, which is what gets written after
            // the loop.
            baos.reset(); // 重置baos即清空baos
            //第一个参数 :图片格式 ,第二个参数: 图片质量,100为最高,0为最差  ,第三个参数：保存压缩后的数据的流
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        }
        try {
            // With no pass, the decoded and rotated bitmap is not written; the file at srcPath is
            // copied unchanged.
            if (isOriginalQuality) {
                AMFileOpUtil.copyFile(srcPath, newPath);
            } else {
                AMFileUtil.saveBytesToFile(baos.toByteArray(), new File(newPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("bitmap", "压缩图片保存错误：" + e);
            // Non-IO exceptions are wrapped so callers only have to handle IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    /**
     * 保存图片至相册
     *
     * @param image
     * @return
     */
    public static String saveImageToGallery(Bitmap image) {
        // The name comes from the current millisecond; a second save within the same millisecond
        // reuses the path and overwrites the first file.
        String fileName = "anju_" + System.currentTimeMillis() + ".png";
        String filePath = new FilePathUtil(AppUtils.getApp()).getSavePath() + "/image/" + fileName;
        File file = new File(filePath);

        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            LogUtil.e("开始保存图片");
            FileOutputStream fout = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 80 is ignored; the finally block closes
                // the stream even if compress or flush throws.
                image.compress(Bitmap.CompressFormat.PNG, 80, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("保存图片失败:" + e);
            ToastUtils.show("图片保存失败");
        }
        return "";
    }
}
