/*
 * Receives the cattle record that the inherited business-code screen passes to onRequest, and
 * opens SellDetailActivity with it under the DETAIL_CATTLE extra so the animal can be shown before
 * it is sold.
 */
package com.android.meadow.app.sell;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

/**
 * SellBusinessCodeActivity
 */
public class SellBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, SellDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(intent);
    }
}
