package com.android.meadow.app.cure;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

/**
 * Business-code entry for the treatment scan. The base class posts the RFID of the cow found to
 * CureCowScanActivity underneath; a cow passed to onRequest goes to CureCowDetailActivity as
 * "DETAIL_CATTLE".
 */
public class CureBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, CureCowDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(intent);
    }
}
