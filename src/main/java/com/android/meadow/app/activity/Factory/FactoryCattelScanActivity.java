/*
 * Reads RFID ear tags for the factory weighing flow and turns a single tag into a cattle record.
 * The scanner base class delivers tag strings to onScanSuccess, which splits them into the
 * inherited listRfids. When exactly one tag is present, getData looks it up and opens
 * ProcessingPlantWeighActivity with the first record as the "CATTLEDETAIL" extra. The menu opens
 * manual entry by management number, and an EvenReposition event closes this screen.
 */
package com.android.meadow.app.activity.Factory;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.Event.EvenInventory2;
import com.android.meadow.app.Event.EvenReposition;
import com.android.meadow.app.Event.EventUserInfo;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.bean.CarBean;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FactoryCattelScanActivity extends ScanBaseActivity {
    private List<CattleBean> cattleList = new ArrayList<>();
    List<CarBean> list = new ArrayList<>();
    private AlertDialog repeatDialog;
    private String cowshed_name, cowshed_id, epcString;
    private CattleBean cattle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they already hold these values when the
        // base class's onCreate runs.
        titleOffset = 70;
        mode = mode.ScanOnly;
        super.onCreate(savedInstanceState);
        cowshed_name = getIntent().getStringExtra("patch_cowshed");
        cowshed_id = getIntent().getStringExtra("cowshed_ID");
        end_btn.setText("结束扫描耳标");
        setupActionBar();

        //结束按钮  点击
        endbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the scan only closes this screen; nothing is saved here.
                finish();
            }
        });
    }


    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the count label each time the screen becomes visible, including on return from
        // the weighing screen.
        cattlecount_tv.setText("");
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(String epc) {
        // Empty input is ignored. listRfids is cleared on every scan, so each scan is judged only
        // on its own tags.
        if (epc.length() < 1) {
            return;
        }
        if (listRfids.size() > 0) {
            listRfids.clear();
        }
        // Input containing a comma has its first character dropped before splitting: ",A,B"
        // becomes "A,B" and then the two tags A and B, while ",A" becomes the single tag A. Input
        // without a comma is taken whole as one tag.
        if (epc.contains(",")) {
            String massnewEpcString = epc.substring(1, epc.length());
            if (massnewEpcString.contains(",")) {
                String[] massEpc = massnewEpcString.split(",");
                for (String newEpc : massEpc) {
                    listRfids.add(newEpc);
                }
            } else {
                listRfids.add(massnewEpcString);
            }
        } else {
            listRfids.add(epc);
        }
        // More than one tag shows a toast asking the user to remove the extra tags and scan again;
        // only a single tag reaches the lookup.
        if (listRfids.size() > 1) {
            ToastUtil.show(mContext, "扫描到多个耳标请移除后再扫");
        } else {
            getData();
        }
    }

    //根据耳标查询数据
    private void getData() {
        // Looks up the cattle record for the one tag in listRfids.
        CattleApi.cattleApiCattleDetailForNew("cattleApiCattleDetailForNew", "", listRfids, new DialogCallback<LzyResponse<List<CattleBean>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<CattleBean>> response, Call call, okhttp3.Response response1) {
                List<CattleBean> results = new ArrayList<>();
                results = response.info;
                // An empty result is reported as an invalid tag. Otherwise only the first record
                // is used, and this screen is not finished, so it is shown again when the weighing
                // screen closes.
                if (results.size() == 0) {
                    ToastUtil.show(mContext, "无效耳标号");
                } else {
                    cattle = results.get(0);
                    Intent intent = new Intent(FactoryCattelScanActivity.this, ProcessingPlantWeighActivity.class);
                    intent.putExtra("CATTLEDETAIL", cattle);
                    startActivity(intent);
                    // Posts an EventUserInfo once the weighing screen has been started.
                    EventBus.getDefault().post(new EventUserInfo());
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        MenuItem item_nextPage = menu.findItem(R.id.menu_next);
        item_nextPage.setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and menu_next opens manual business-code entry; every item is
        // reported as handled by returning true.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                Intent intent = new Intent(this, FactoryEnBusinessCodeActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvenReposition event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishA(EvenInventory2 event) {

    }
}
