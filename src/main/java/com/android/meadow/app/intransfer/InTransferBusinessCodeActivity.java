/*
 * Business-code screen for the transfer side: it carries the user and dispatch record it was
 * started with through to the detail screen. onCreate reads the USER_INFO and DISPATCH_RECORD
 * extras into fields. onRequest, given a DetailCattle, opens InTransferDetailActivity with that
 * cow plus both stored extras.
 */
package com.android.meadow.app.intransfer;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.data.UserInfo;

public class InTransferBusinessCodeActivity extends BusinessCodeActivity {

    private DispatchRecord dispatchRecord;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent, in which case the field stays null and is passed on
        // unchanged.
        userInfo = (UserInfo) this.getIntent().getSerializableExtra("USER_INFO");
        dispatchRecord = (DispatchRecord) this.getIntent().getSerializableExtra("DISPATCH_RECORD");
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        // This screen is not finished, so it remains below the detail screen.
        Intent intent = new Intent();
        intent.setClass(InTransferBusinessCodeActivity.this, InTransferDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        intent.putExtra("USER_INFO", userInfo);
        intent.putExtra("DISPATCH_RECORD", dispatchRecord);
        startActivity(intent);
    }
}
