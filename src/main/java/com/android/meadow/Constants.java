package com.android.meadow;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 隐式启动界面用的Action,需与AndroidManifest中的intent-filter一致
     */
    public static final class Action {
        /** 首页 */
        public static final String COM_NNIT_MEADOW_MAIN = "com.nnit.meadow.MAIN";
        /** 登录页 */
        public static final String COM_NNIT_MEADOW_LOGIN = "com.nnit.meadow.LOGIN";
    }

    public static final class ImageLoader {
        /** 图片缓存及拍照目录,以分隔符结尾,调用处直接拼接文件名 */
        public static final String IMAGE_ENGINE_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "meadow" + File.separator + "image" + File.separator;
    }
}
