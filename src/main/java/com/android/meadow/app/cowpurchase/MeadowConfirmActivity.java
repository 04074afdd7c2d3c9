/*
 * Shows one farm from the MEADOW extra: its name, address, contact, phone and cooperating
 * enterprise, plus a map marker at its coordinates. The confirm button sends buyCattleApply for
 * the farm's id. On success it settles the task id from the task_id extra or the reply, creates a
 * local task row if none exists, and stores the farm id and name on that task. It then opens
 * WithCowListActivity when is_first is true, or PurchaseCattleListActivity otherwise. Map
 * lifecycle calls are forwarded to MapScreen. The activity stays registered on EventBus from
 * onCreate to onDestroy, and any EvenReposition event closes it.
 */
package com.android.meadow.app.cowpurchase;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.PurchaseCattleListActivity;
import com.android.meadow.app.activity.transitions.WithCowListActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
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

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeadowConfirmActivity extends AppBaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private Marker marker;
    private MapScreen mapScreen;

    //牛场详情信息
    private Meadow meadow;

    /**
     * Overwritten from the is_first extra, which also defaults to true. The value only decides
     * which screen follows a successful confirm.
     */
    private boolean isFirst = true;

    private TextView cooperativeEnterpriseTv;

    private String taskId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_meadow_confirm);
        isFirst = getIntent().getBooleanExtra("is_first", true);
        meadow = (Meadow) getIntent().getSerializableExtra("MEADOW");
        // Without one, the server reply gives the task id when confirm succeeds.
        taskId = getIntent().getStringExtra("task_id");
        // 设置真实数据
        ((TextView) findViewById(R.id.meadow_confirm_text_name)).setText(meadow.getName());
        ((TextView) findViewById(R.id.meadow_confirm_text_address)).setText(meadow.getAddress());
        ((TextView) findViewById(R.id.meadow_confirm_text_contact)).setText(meadow.getContactName());
        ((TextView) findViewById(R.id.meadow_confirm_text_tel)).setText(meadow.getPhoneWork());
        cooperativeEnterpriseTv = (TextView) findViewById(R.id.cooperative_enterprise_tv);
        cooperativeEnterpriseTv.setText(meadow.getcustName());

        mapScreen = (MapScreen) findViewById(R.id.cattle_farm_mapview);
        mapScreen.create();
        ((MapScreen) findViewById(R.id.cattle_farm_mapview)).isFirstLoc = false;
        mapView = mapScreen.getMapView();
        baiduMap = mapView.getMap();
        // The located position is ignored, so the locate-me action has no effect on this screen's
        // data.
        mapScreen.setLocateMeListener(new MapScreen.LocateMeListener() {
            @Override
            public void onLocateMe(BDLocation location) {
            }
        });

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the success path is handled here. Failures are left to DialogCallback,
                // which was created with a wait dialog.
                DispatchAPI.buyCattleApply(mContext, "", meadow.getId(), "", "", new DialogCallback<LzyResponse<String>>(mContext, true) {
                    @Override
                    public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                        // The reply's info field is the task id, unless the purchase goes on
                        // with a task assigned from the task list.
                        if (TextUtils.isEmpty(taskId)) {
                            taskId = stringLzyResponse.info;
                        }
                        // The local task row is added only when no row exists yet for this task
                        // id, so a repeat confirm for the same task adds no second row. In both
                        // branches below, the farm id and name are then written onto that row.
                        if (!getAppContext().getDao().isTaskExistTable(taskId)) {
                            // 保存task_id
                            getAppContext().getDao().addTaskFarm(taskId, "", "", 0, 0, "");
                        }
                        // A first farm goes to the loading screen with type 5 and load_car_type 1.
                        // Otherwise the purchase list opens. Both screens receive the task id and
                        // the farm id.
                        if (isFirst) {
                            //  跳转紧车页面 传递牛场Id 实现补充牛场Id数据到数据表内
                            Intent intent = new Intent(mContext, WithCowListActivity.class);
                            intent.putExtra("type", 5);
                            intent.putExtra("task_id", taskId);
                            intent.putExtra("load_car_type", 1);
                            intent.putExtra("cattle_farm_id", meadow.getId());
                            startActivity(intent);

                            getAppContext().getDao().updateaskCattleFarm(taskId, meadow.getId());
                            getAppContext().getDao().updateaskCattleFarmName(taskId, meadow.getId(), meadow.getName());

                        } else {
                            Intent intent = new Intent(mContext, PurchaseCattleListActivity.class);
                            intent.putExtra("cattle_farm_id", meadow.getId());
                            intent.putExtra("task_id", taskId);
                            startActivity(intent);

                            getAppContext().getDao().updateaskCattleFarm(taskId, meadow.getId());
                            getAppContext().getDao().updateaskCattleFarmName(taskId, meadow.getId(), meadow.getName());
                        }
                    }
                });
            }
        });
        // Called after baiduMap is obtained, because it draws the farm's marker on that map.
        initMeadow();
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("牛场信息");
        super.setupActionBar();
    }

    private void initMeadow() {
        // With no farm data, only a toast appears; no marker is drawn and the map does not move.
        if (meadow == null) {
            ToastUtil.show(this, "未获取牛场数据");
            return;
        }
        // The marker position and the animated camera move both use the farm's own latitude and
        // longitude.
        LatLng cenpt = new LatLng(meadow.getLatitude(), meadow.getLongitude());
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marker);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().icon(bitmap).position(cenpt);
        // 撒点
        marker = (Marker) baiduMap.addOverlay(option);

        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
        baiduMap.animateMapStatus(u);

    }



    @Override
    protected void onResume() {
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
        // 在activity执行onDestroy时执行mapScreen.onDestroy()，实现地图生命周期管理
        mapScreen.onDestroy();
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the bus would keep this destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread. An EvenReposition posted to the default bus from anywhere
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvenReposition evenReposition) {
        finish();
    }


}
