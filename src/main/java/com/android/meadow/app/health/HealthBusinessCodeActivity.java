/*
 * Reuses the business-code lookup screen for health care. When a cattle is found, it opens
 * HealthDetailActivity with the DetailCattle in the "DETAIL_CATTLE" extra.
 */
package com.android.meadow.app.health;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class HealthBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent detail = new Intent();
        detail.setClass(HealthBusinessCodeActivity.this, HealthDetailActivity.class);
        detail.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(detail);
    }
}
