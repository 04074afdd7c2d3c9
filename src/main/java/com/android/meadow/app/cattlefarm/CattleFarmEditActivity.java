/*
 * First step of editing a farm: shows the farm name in an editable field and its location as a
 * marker on a Baidu map. A long press moves that marker. Next requires a non-empty name, copies
 * the name and the marker position into the Meadow, and opens CattleFarmEditDetailActivity with
 * it. The MapScreen receives this activity's resume, pause and destroy calls. The marker exists
 * only after initMeadow has run with a non-null Meadow, and both the long-press handler and next
 * read it.
 */
package com.android.meadow.app.cattlefarm;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.widget.MapScreen;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class CattleFarmEditActivity extends AppBaseActivity
{
    private MapScreen mapScreen;
    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * The only overlay here. Its position, not the Meadow, holds the coordinates that next saves.
     */
    private Marker marker;

    private Meadow meadow;

    // Meadow info
    private EditText nameText;
    /**
     * Shows a fixed hint telling the user to long-press the map to relocate the farm.
     */
    private TextView descText;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the add-farm layout, so editing shows the same fields as adding.
        setContentView(R.layout.activity_cattle_farm_add);

        meadow = (Meadow) getIntent().getSerializableExtra("MEADOW");

        setupActionBar();

        // meadow info
        nameText = (EditText) findViewById(R.id.meadow_add_name);
        descText = (TextView) findViewById(R.id.meadow_location_text);
        descText.setText("请长按地图更改牛场位置");

        // Map initialization
        mapScreen = (MapScreen) findViewById(R.id.ad_mapview);
        mapScreen.create();
        mapScreen.isFirstLoc = false;
        mapView = mapScreen.getMapView();
        baiduMap = mapView.getMap();

        mapScreen.setLocateMeListener(new MapScreen.LocateMeListener()
        {
            @Override
            public void onLocateMe(BDLocation lastLocation)
            {
            }
        });
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener()
        {
            @Override
            public void onMapLongClick(LatLng latLng)
            {
                // The existing marker is moved instead of a new one being added, so exactly one
                // location is kept.
                marker.setPosition(latLng);
            }
        });

        // Must run after baiduMap is assigned, since it adds the marker there.
        initMeadow();
    }



    @Override
    protected void onResume()
    {
        mapScreen.onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        mapScreen.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        mapScreen.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        } else if (item.getItemId() == R.id.menu_next)
        {
            // go to edit page
            if ("".equals(nameText.getText().toString().trim()))
            {
                nameText.clearFocus();
                nameText.requestFocus();
                ToastUtil.show(mContext, "请输入牛场名称！");
                return false;
            }

            meadow.setName(nameText.getText().toString());
            // Reading the marker picks up any long-press move. If the marker was not moved, the
            // original coordinates are written back unchanged.
            meadow.setLatitude(marker.getPosition().latitude);
            meadow.setLongitude(marker.getPosition().longitude);

            // This screen stays open, so Back from the detail step returns here with the edits
            // kept.
            Intent intent = new Intent(this, CattleFarmEditDetailActivity.class);
            intent.putExtra("MEADOW", (Serializable) meadow);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void setupActionBar()
    {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("编辑牛场");

        titleOffset = 45;
        super.setupActionBar();
    }


    private void initMeadow()
    {
        if (meadow == null)
        {
            ToastUtil.show(mContext, "未获取牛场数据");
            return;
        }

        LatLng latLng = new LatLng(meadow.getLatitude(), meadow.getLongitude());

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);
        MarkerOptions markerOptions = new MarkerOptions().icon(bitmapDescriptor).position(latLng);
        marker = (Marker) baiduMap.addOverlay(markerOptions);

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(update);

        // Pre-fills the name so next succeeds unless the user clears it.
        nameText.setText(meadow.getName());
    }
}
