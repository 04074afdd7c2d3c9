/*
 * Describes one menu button. SwipeMenuListView reads its background, icon and width when it builds
 * a row's buttons.
 */
package com.android.meadow.app.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, its width in pixels and its icon.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    /**
     * Width in pixels. Left at 0, the button gets no width and adds nothing to the distance a row
     * opens by.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * The drawable is resolved at once through the stored context, not when the button is built.
     */
    public void setIcon(int resId) {
        mIcon = mContext.getDrawable(resId);
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
