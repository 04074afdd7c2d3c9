/*
 * Screen for starting to add a cattle farm: the user types a name and long-presses the Baidu map
 * to place a marker. The Next menu item then packs the name and the marker coordinates into a
 * Meadow and opens CattleFarmAddDetailActivity with it under the key "MEADOW". The long-click
 * listener moves an existing marker rather than adding one, so onCreate creates that marker in
 * initMarker. The MapScreen wrapper is passed the resume, pause and destroy calls along with the
 * activity.
 */
package com.android.meadow.app.cattlefarm;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.widget.MapScreen;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class CattleFarmAddActivity extends AppBaseActivity {

    private Meadow meadow;

    private MapScreen mapScreen;
    private MapView mapView;
    private BaiduMap baiduMap;
    private EditText nameText;

    private Marker marker;
    /**
     * The marker starts at (0, 0), so this flag, and not the marker position, tells whether the
     * user has chosen a place.
     */
    private boolean hasMarked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cattle_farm_add);
        meadow = new Meadow();

        setupActionBar();
        nameText = (EditText) findViewById(R.id.meadow_add_name);

        mapScreen = (MapScreen) findViewById(R.id.ad_mapview);
        mapScreen.create();
        mapView = mapScreen.getMapView();
        baiduMap = mapView.getMap();
        // Locate-me results are ignored here; the marker moves only on a long press.
        mapScreen.setLocateMeListener(new MapScreen.LocateMeListener() {
            @Override
            public void onLocateMe(BDLocation location) {
            }
        });

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Moves the single marker to the pressed point. The marker exists by then because
                // initMarker runs at the end of onCreate, before any touch is delivered.
                marker.setPosition(latLng);
                hasMarked = true;
            }
        });
        initMarker();

    }

    @Override
    protected void onResume() {
        // MapScreen is resumed, paused and destroyed in step with the activity.
        mapScreen.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapScreen.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapScreen.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:

                // A name made only of spaces counts as empty, but the untrimmed text is what gets
                // saved below. Returning false keeps the user on this screen.
                if ("".equals(nameText.getText().toString().trim())) {
                    nameText.clearFocus();
                    nameText.requestFocus();
                    ToastUtil.show(mContext, "请输入牛场名称");
                    return false;
                }

                // Example: with the name "Farm A" and no long press yet, the toast asks for a
                // location and nothing is saved or opened.
                if (!hasMarked) {
                    ToastUtil.show(mContext, "请标注地点");
                    return false;
                }

                meadow.setName(nameText.getText().toString());
                // The coordinates come from the marker's current position, which is the last point
                // long-pressed.
                meadow.setLatitude(marker.getPosition().latitude);
                meadow.setLongitude(marker.getPosition().longitude);

                Intent intent = new Intent(CattleFarmAddActivity.this, CattleFarmAddDetailActivity.class);
                // Meadow is cast to Serializable for putExtra. This screen is not finished here,
                // so going back from the detail screen returns to it with the name and marker
                // still set.
                intent.putExtra("MEADOW", (Serializable) meadow);
                startActivity(intent);
        }
        // Home and Next both end here, so the menu event counts as handled.
        return true;
    }

    @Override
    protected void setupActionBar() {
        // The home button is shown with a back icon; onOptionsItemSelected finishes the screen
        // when it is pressed.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("添加牛场");
        titleOffset = 45;
        super.setupActionBar();
    }

    private void initMarker() {
        hasMarked = false;
        // The marker is first added at latitude 0, longitude 0. Because hasMarked stays false
        // until a long press moves it, that starting point is never saved.
        LatLng latLng = new LatLng(0, 0);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);
        MarkerOptions options = new MarkerOptions().icon(bitmap).position(latLng);
        // addOverlay returns an Overlay; it is cast to Marker so its position can be set and read
        // later.
        marker = (Marker) baiduMap.addOverlay(options);
    }

}
