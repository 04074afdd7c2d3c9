package com.android.meadow.app.antiepidemic;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

/**
 * Business-code entry for the anti-epidemic scan. The base class posts the RFID of the cow found
 * to the scan screen underneath; a cow passed to onRequest goes to AntiEpidemicDetailActivity as
 * "DETAIL_CATTLE".
 */
public class AntiEpidemicBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, AntiEpidemicDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(intent);
    }
}
