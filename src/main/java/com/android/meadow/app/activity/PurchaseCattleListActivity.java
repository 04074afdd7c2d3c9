package com.android.meadow.app.activity;

import android.os.Bundle;

/**
 * The cattle already bought under a purchase task ("task_id"), read from the local task data. It
 * is CattleListActivity under the name the purchase confirm screen starts; "cattle_farm_id" is
 * passed along by that screen but not needed to list the task's cattle.
 */
public class PurchaseCattleListActivity extends CattleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getActionBar().setTitle("购牛列表");
    }
}
