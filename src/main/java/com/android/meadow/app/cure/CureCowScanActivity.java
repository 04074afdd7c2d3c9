/*
 * Reads one cattle ear tag over RFID for the treatment step and looks the animal up through
 * CattleApi. On a match it opens CureCowDetailActivity, passing the first result as a one-element
 * parcelable list under "DETAIL_CATTLE". The menu's next item opens CureBusinessCodeActivity
 * instead, where the animal is found by business code. isScanFinish is set to true before the
 * lookup, and is set back to false only when a cattle is found, just before the detail screen
 * opens.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 医治环节扫描牛耳标
 */

public class CureCowScanActivity extends ScanBaseActivity {

    private DetailCattle detailCattle;

    private AlertDialog dialog = null;

    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The mode is set before super.onCreate, so the value is already in place while the base
        // class sets itself up.
        this.mode = RFIDMessageMode.ScanRequest;

        super.onCreate(savedInstanceState);
        detailCattle = new DetailCattle();
        setupActionBar();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);

        MenuItem item_menu_tag = menu.findItem(R.id.menu_next);
        item_menu_tag.setIcon(R.drawable.icon_business_code);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_next:
                Intent intent = new Intent(this, CureBusinessCodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");

        // The offset is assigned before super.setupActionBar, so the base class sees it when it
        // lays out the title.
        titleOffset = 45;
        super.setupActionBar();
    }

    /**
     * Connection and disconnection need no handling on this screen.
     */
    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onScanSuccess(String epcId) {

        // An empty read is ignored without any message.
        if (epcId.length() < 1) {
            return;
        }
        // If the read contains a comma, the first character is dropped and the rest must have no
        // comma left. For example, ",ABC" becomes "ABC" and is accepted. ",A,B" becomes "A,B" and
        // triggers a toast saying several tags were read. "ABC," becomes "BC," and is also
        // rejected.
        if (epcId.contains(",")) {
            epcId = epcId.substring(1,epcId.length());
            if (epcId.contains(",")) {
                ToastUtil.show(mContext, "扫描到多个耳标请重新扫描");
                return;
            }
        }

        final List<String> rfids = new ArrayList<>();
        rfids.add(epcId);
        isScanFinish = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The lookup sends a list holding just this one RFID, with an empty second
                // argument.
                CattleApi.cattleApiCattleDetailForNew("cattleApiCattleDetailForNew","", rfids,new DialogCallback<LzyResponse<List<CattleBean>>>(mContext,true) {
                    @Override
                    public void onSuccess(LzyResponse<List<CattleBean>> responses, Call call, Response response) {

                        // A null result returns silently, while an empty result shows a toast that
                        // no cattle was found. In both cases the detail screen does not open.
                        if (responses.info == null) {
                            return;
                        }
                        if(responses.info.size() < 1){
                            ToastUtil.show(mContext, "未查询到牛信息");
                            return;
                        }

                        // Only the first returned animal is used, even if the response holds more.
                        CattleBean cattleBean = responses.info.get(0);
                        if (cattleBean == null) {
                            return;
                        }

                        // The reader is told the scan is done before the detail screen opens.
                        CureCowScanActivity.this.requestMessageChange(MessageType.Done);

                        Intent intent = new Intent(CureCowScanActivity.this, CureCowDetailActivity.class);
                        List<CattleBean> detailCattles = new ArrayList<CattleBean>();
                        detailCattles.add(cattleBean);
                        // The cast holds because the list was created as an ArrayList.
                        intent.putParcelableArrayListExtra("DETAIL_CATTLE", (ArrayList<? extends Parcelable>)detailCattles);
                        isScanFinish = false;
                        startActivity(intent);

                    }
                });
            }
        });
    }
}
