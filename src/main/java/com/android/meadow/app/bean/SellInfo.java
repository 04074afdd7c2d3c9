/*
 * Static fields shared by screens in the sale and quarantine flow; since no instance owns them,
 * each write is seen by every later reader.
 */
package com.android.meadow.app.bean;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SellInfo {
    // 选择出售/检疫
    public static boolean isSellCattle;

    /**
     * 用于出售按钮的数据传递
     */
    public static String taskId;
    public static List<File> temp;
    public static Map map;
    public static List<Bitmap> image_list;

}
