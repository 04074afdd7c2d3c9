package com.android.meadow.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo helpers for the screens that take pictures: compress a captured photo before upload,
 * and decode photo files for thumbnails and for the full-size preview dialog.
 */
public class ImageHelper {

    /**
     * Longest side, in pixels, of a photo once compressed, and of the preview image.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * JPEG quality of the compressed photo.
     */
    private static final int QUALITY = 80;

    /**
     * Compresses the photo file in place: decoded at a reduced size, then written back as JPEG.
     * Returns false when the file holds no image or cannot be written.
     */
    public static boolean saveCompressBitmap(File photo) {
        if (photo == null || !photo.exists()) {
            return false;
        }
        Bitmap bitmap = decodeSmallBitmapFromFile(photo.toString(), MAX_SIDE, MAX_SIDE);
        return saveCompressBitmap(bitmap, photo);
    }

    /**
     * Writes the bitmap into the file as JPEG. Returns false for a null bitmap or a write error.
     */
    public static boolean saveCompressBitmap(Bitmap bitmap, File photo) {
        if (bitmap == null || photo == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photo);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image file, sampled down by a power of two so that it is no smaller than
     * reqWidth x reqHeight where the image allows. Returns null when the file holds no image.
     */
    public static Bitmap decodeSmallBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes the image file for a full-size preview, sampled down only as far as needed to keep
     * its longer side near MAX_SIDE.
     */
    public static Bitmap createImage(String path) {
        return decodeSmallBitmapFromFile(path, MAX_SIDE, MAX_SIDE);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
