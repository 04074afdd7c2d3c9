/*
 * Read-only view of a Meadow passed as "MEADOW": the firm name, farm name, address, contact and
 * phone go into text views, and a marker is placed at its coordinates on a Baidu map. The
 * MapScreen wrapper is created in onCreate and receives the activity's resume, pause and destroy
 * calls. The menu's next item is retitled as an edit action and hands the Meadow to
 * CattleFarmEditActivity. An "isShowSelect" extra of true hides the confirm button.
 */
package com.android.meadow.app.cattlefarm;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class CattleFarmDetailActivity extends AppBaseActivity
{
    private MapScreen mapScreen;
    private MapView mapView;
    private BaiduMap baiduMap;

    private Marker marker;

    private Meadow meadow;
    private boolean isShowSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meadow_confirm);

        Intent intent = getIntent();
        meadow = (Meadow) intent.getSerializableExtra("MEADOW");

        // Defaults to false, which keeps the confirm button visible.
        isShowSelect = intent.getBooleanExtra("isShowSelect", false);


        ((TextView) findViewById(R.id.cooperative_enterprise_tv)).setText(meadow.getcustName());
        ((TextView) findViewById(R.id.meadow_confirm_text_name)).setText(meadow.getName());
        ((TextView) findViewById(R.id.meadow_confirm_text_address)).setText(meadow.getAddress());
        ((TextView) findViewById(R.id.meadow_confirm_text_contact)).setText(meadow.getContactName());
        ((TextView) findViewById(R.id.meadow_confirm_text_tel)).setText(meadow.getPhoneWork());


        // 百度地图初始化
        mapScreen = (MapScreen) findViewById(R.id.cattle_farm_mapview);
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
        // Runs after baiduMap is assigned, because the marker and camera move need it.
        initMeadow();

        setupActionBar();

        if (isShowSelect)
        {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            findViewById(R.id.confirm_btn).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume()
    {
        // MapScreen receives the lifecycle calls so the map view pauses, resumes and releases
        // along with the activity.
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
        // The shared next-step menu is reused and its item relabelled as edit.
        menu.findItem(R.id.menu_next).setTitle("编辑");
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
            Intent intent = new Intent(this, CattleFarmEditActivity.class);
            // The edit screen gets this Meadow and saves its changes there. This screen's text
            // views are filled only in onCreate.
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
        actionBar.setTitle("牛场信息");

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

        // The marker position and the map centre both come from the stored latitude and longitude.
        LatLng latLng = new LatLng(meadow.getLatitude(), meadow.getLongitude());

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);
        MarkerOptions markerOptions = new MarkerOptions().icon(bitmapDescriptor).position(latLng);
        marker = (Marker) baiduMap.addOverlay(markerOptions);

        // newLatLng moves only the centre, so the zoom MapScreen set up stays the same.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(update);
    }
}
