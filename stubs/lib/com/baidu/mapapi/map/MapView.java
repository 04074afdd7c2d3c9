// Stand-in for the Baidu map SDK's MapView (no registry serves the SDK). It draws no map: a plain
// area that writes out the centre of its BaiduMap and the position of each marker. A long press is
// reported to the map's long-click listener with the point under the finger, taking the centre of
// the area as the map centre and 0.0001 degree per pixel (the centre itself when no touch came
// first, as with performLongClick()).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final double DEGREES_PER_PIXEL = 0.0001;

    private final BaiduMap map = new BaiduMap(this);
    private TextView text;
    private float touchX = -1;
    private float touchY = -1;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        text = new TextView(getContext());
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LatLng center = map.getCenter();
                if (touchX < 0) {
                    map.longClick(center);
                } else {
                    double lat = center.latitude - (touchY - getHeight() / 2f) * DEGREES_PER_PIXEL;
                    double lng = center.longitude + (touchX - getWidth() / 2f) * DEGREES_PER_PIXEL;
                    map.longClick(new LatLng(lat, lng));
                }
                return true;
            }
        });
        refresh();
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = ev.getX();
            touchY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    void refresh() {
        StringBuilder sb = new StringBuilder("地图中心 " + map.getCenter());
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                sb.append("\n标记 ").append(((Marker) overlay).getPosition());
            }
        }
        text.setText(sb.toString());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
