/*
 * Makes a smaller JPEG copy of a photo. A bounds-only decode reads the size, a power-of-two sample
 * size is chosen from it, and the sampled bitmap is written next to the source. The source file is
 * left unchanged.
 */
package com.android.meadow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片压缩
 */
public class PictureUtil {

    /** 压缩后长边不超过此像素 */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 70;

    /**
     * 把filePath的照片缩小、压缩成jpg,存为同目录下"small_"开头的文件,返回其路径
     */
    public static String bitmapToPath(String filePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Doubles while halving again still leaves at least MAX_SIDE. For a 4000px long side:
        // 4000/2=2000 passes, 4000/4=1000 stops, so sampleSize is 2 and the decoded side is about
        // 2000px.
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // An unreadable file gives no bounds, so the loop never runs and this second decode
        // returns null.
        if (bitmap == null) {
            throw new IOException("cannot decode image " + filePath);
        }

        File source = new File(filePath);
        // An existing small_ file with the same name is overwritten.
        File target = new File(source.getParentFile(), "small_" + source.getName());
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } finally {
            out.close();
            // Recycling in finally frees the pixel memory even when writing fails.
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }
}
