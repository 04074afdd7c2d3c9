/*
 * Draws the image clipped to a circle centred in the view, whose diameter is the view's shorter
 * side.
 */
package com.android.meadow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片裁成以控件中心为圆心、短边为直径的圆再绘制。
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no size yet nothing is drawn at all, not even the unclipped image.
        if (width == 0 || height == 0) {
            return;
        }
        // addCircle appends to the path, so it is cleared on each draw or earlier circles would
        // stay in the clip.
        clipPath.reset();
        // For a 200 by 100 view the circle is centred at (100, 50) with radius 50, so the left and
        // right ends are cut off.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore keep the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
