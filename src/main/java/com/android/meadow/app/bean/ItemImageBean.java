/*
 * Pairs an in-memory Bitmap with an image file path string.
 */
package com.android.meadow.app.bean;

import android.graphics.Bitmap;

public class ItemImageBean {
    public Bitmap bitmap;
    public String imagePath;
}
