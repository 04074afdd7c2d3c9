/*
 * Lets the user enter a business code instead of scanning a tag, then forwards the animal found to
 * the detail screen.
 */
package com.android.meadow.app.missing;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.DetailCattle;

public class MissingPartBusinessCodeActivity extends BusinessCodeActivity {
    private Cattleman cattleman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cattleman = (Cattleman)getIntent().getSerializableExtra("FARMER");
    }

    /**
     * Called by the base class with the looked-up animal; the owner read from FARMER in onCreate
     * is passed on so later screens keep it.
     */
    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, MissingPartDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        intent.putExtra("FARMER", cattleman);
        startActivity(intent);
    }
}
