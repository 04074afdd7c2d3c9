/*
 * Shows a map and, whenever MapScreen reports the device's location, asks the server for nearby
 * farms through CommonAPI.getNearlyCustFarm. The first farm returned becomes the selected meadow
 * and its name is shown. The whole list is also cached through the DAO. If the request fails
 * because the network can't be reached, the cached list is used instead, but only while nothing
 * has been loaded yet. Both buttons only show a wait toast until a meadow is set. After that,
 * "good" forwards the meadow to MeadowConfirmActivity and "error" forwards the full list to
 * MeadowSelectActivity, both with isFirst and taskId. An EvenReposition event on the EventBus
 * closes the screen.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.cowpurchase.MeadowConfirmActivity;
import com.android.meadow.app.cowpurchase.MeadowSelectActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.widget.MapScreen;
import com.baidu.location.BDLocation;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseCattleLocationActivity extends AppBaseActivity {

    private Button btnLocationError = null;
    private Button btnLocationGood = null;
    /**
     * Defaults to true when the launching intent has no "isFirst" extra. It is passed on under the
     * key "is_first".
     */
    private boolean isFirst;

    private MapScreen mapScreen;

    /**
     * Stays null until a location callback or the offline fallback sets it. Both buttons check it
     * before doing anything.
     */
    private Meadow meadow;
    /**
     * Whenever meadow is set, this is set in the same step, so it is non-null whenever meadow is
     * non-null.
     */
    private MeadowList meadowList = null;
    private String taskId;
    private TextView meadowName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registered here and unregistered in onDestroy. finishActivity is the subscriber method
        // that receives events.
        EventBus.getDefault().register(this);

        isFirst = getIntent().getBooleanExtra("isFirst",true);
        taskId = getIntent().getStringExtra("task_id");

        setContentView(R.layout.activity_meadow_location);

        mapScreen = (MapScreen) findViewById(R.id.ad_mapview);
        // The map view is created before any listener is attached. Its resume, pause and destroy
        // calls are forwarded from this activity's lifecycle methods below.
        mapScreen.create();

        meadowName = (TextView) findViewById(R.id.meadow_location_text);
        btnLocationError = (Button) findViewById(R.id.meadow_location_btn_location_error);
        btnLocationGood = (Button) findViewById(R.id.meadow_location_btn_location_good);

        btnLocationGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(meadow != null){
                    Intent intent = new Intent();
                    // The cast requires Meadow to be Serializable, otherwise it throws
                    // ClassCastException. The receiving screen finds the meadow under the "MEADOW"
                    // key.
                    intent.putExtra("MEADOW", (Serializable) meadow);
                    intent.putExtra("is_first",isFirst);
                    intent.putExtra("task_id",taskId);
                    intent.setClass(mContext, MeadowConfirmActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.show(mContext,R.string.common_please_wait);

                }


            }
        });

        btnLocationError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(meadow != null){
                    Intent intent = new Intent();
                    intent.setClass(mContext, MeadowSelectActivity.class);
                    intent.putExtra("is_first",isFirst);
                    intent.putExtra("task_id",taskId);
                    // The list goes out as a parcelable ArrayList, so every element must be
                    // Parcelable.
                    intent.putParcelableArrayListExtra("MEADOW_LIST", meadowList);
                    startActivity(intent);
                }else {
                    ToastUtil.show(mContext,R.string.common_please_wait);

                }
            }
        });

        initView(savedInstanceState);

        setupActionBar();

        // Every location fix sends a new request. Each successful non-empty reply replaces the
        // selected meadow with its first entry.
        mapScreen.setLocateMeListener(new MapScreen.LocateMeListener() {
            @Override
            public void onLocateMe(BDLocation location) {
                String lng = String.valueOf(location.getLongitude());
                String lat = String.valueOf(location.getLatitude());
                // Longitude and latitude are sent as decimal strings, longitude first.
                CommonAPI.getNearlyCustFarm("getNearlyCustFarm", lng, lat, "", new DialogCallback<LzyResponse<MeadowList>>(mContext, true) {
                    @Override
                    public void onSuccess(LzyResponse<MeadowList> meadowListLzyResponse, Call call, Response response) {
                        // An empty reply leaves the previous selection, the label and the cache
                        // unchanged.
                        if (meadowListLzyResponse.info.size() > 0) {
                            meadow = meadowListLzyResponse.info.get(0);
                            meadowName.setText(meadow.getName());
                            meadowList = meadowListLzyResponse.info;
                            // Stores the fresh list so the network-failure branch in onError can
                            // use it later.
                            getAppContext().getDao().addCattleFarmList(meadowList);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only these three connection failures trigger the fallback. Any other
                        // error changes nothing.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                            MeadowList list = getAppContext().getDao().getCattleFarmList();
                            // The cache is used only if it is non-empty and no list has been
                            // loaded yet, so an earlier server result is never replaced by cached
                            // data.
                            if(!CollectionUtil.isEmpty(list) && CollectionUtil.isEmpty(meadowList)){
                                meadowList = list;
                                meadow  = meadowList.get(0);
                                meadowName.setText(meadow.getName());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        mapScreen.onResume();
        super.onResume();
    }

    /**
     * @see android.app.Activity#onPause()
     */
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
        // Matches the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }

    private void initView(Bundle savedInstanceState) {

        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    /**
     * 设置ACTION BAR
     */
    @Override
    protected void setupActionBar() {
        ActionBar action_bar = getActionBar();
        action_bar.setHomeButtonEnabled(true);
        action_bar.setIcon(R.drawable.ad_icon_back);
        action_bar.setTitle(R.string.meadow_location_title);

        super.setupActionBar();
    }
    /**
     * Delivered on the main thread because finish() must run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvenReposition event) {
        finish();
    }
}
