/*
 * Cattle detail screen for the feeding-modify flow: its button opens FeedingListActivity, with no
 * extras passed, and setButton is overridden with an empty body.
 */
package com.android.meadow.app.feeding;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.CattleDetailActivity;

public class FeedingModifyDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickButton() {

        Intent intent = new Intent(FeedingModifyDetailActivity.this, FeedingListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setButton() {
        // Skips the base button setup.
    }
}
