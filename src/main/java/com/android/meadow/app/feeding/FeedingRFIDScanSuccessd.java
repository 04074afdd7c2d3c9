/*
 * Success screen after an RFID is added. initView shows how many cattle are in the saved
 * "RFID_LIST" set and lists them, and doNext only closes this screen. doFinish posts the saved
 * "FEED_LIST" feeds and RFID set as one feeding record. The saved objects are deleted only inside
 * onSuccess, so a request that does not succeed leaves them in place.
 */
package com.android.meadow.app.feeding;

import android.content.Intent;

import com.android.meadow.api.CattleFeedApi;
import com.android.meadow.app.data.FeedList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class FeedingRFIDScanSuccessd extends ScanRFIDSucceedActivity {
    @Override
    protected void doFinish() {
        FeedList feedlist = (FeedList) SysUtils.readObj("FEED_LIST");
        HashSet<String> rfidList = (HashSet<String>) SysUtils.readObj("RFID_LIST");
        CattleFeedApi.CattleFeedApiFeed("CattleFeedApiFeed", rfidList, feedlist, new DialogCallback<LzyResponse<String>>(this, true) {

            @Override
            public void onSuccess(LzyResponse<String> response, Call call, Response response1) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing both keys ends the batch, so the next feeding starts from an
                        // empty RFID set and no saved feeds.
                        SysUtils.deleteObj("RFID_LIST");
                        SysUtils.deleteObj("FEED_LIST");
                        Intent intent = new Intent(FeedingRFIDScanSuccessd.this, FeedingFinishActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

    }

    @Override
    protected void doNext() {
        finish();
    }

    @Override
    protected void initView() {
        // Read with the same key that FeedingRFIDScan and FeedingDetailActivity write; e.g. three
        // distinct RFIDs make the count text show 3.
        Set rfidList = (HashSet) SysUtils.readObj("RFID_LIST");
        mCntTextView.setText("已完成饲喂：" + rfidList.size() + "头");



        // Row order follows the HashSet's iteration order, not the scan order.
        adapter.setRfidList(Arrays.asList(rfidList.toArray()));
    }
}
