/*
 * Plugs weighing into the shared business-code lookup screen: when the base class hands a found
 * DetailCattle to onRequest, it opens WeightDetailActivity with it under the "DETAIL_CATTLE"
 * extra, leaving this screen in the back stack.
 */
package com.android.meadow.app.weight;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class WeightBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, WeightDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(intent);
    }
}
