/*
 * Business code lookup for the feeding-modify flow: when the base class resolves a cattle record,
 * onRequest opens FeedingModifyDetailActivity with that record as the "DETAIL_CATTLE" extra.
 */
package com.android.meadow.app.feeding;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class FeedingModifyBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle ca) {

        Intent intent = new Intent();
        intent.setClass(this, FeedingModifyDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", ca);
        startActivity(intent);
    }
}
