/*
 * Builds, but does not show, an untitled Dialog whose whole content is the given view.
 */
package com.android.meadow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class DialogUtil {

    /**
     * 以view为全部内容的无标题对话框
     */
    public static Dialog createCustomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, hence this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }
}
