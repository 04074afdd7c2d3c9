/*
 * Cattle detail screen for the death flow. Its confirm button is relabelled after the base setup
 * and opens DeathCowRecordAddActivity with this screen's DetailCattle.
 */
package com.android.meadow.app.death;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.CattleDetailActivity;

public class DeathCowDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickButton() {
        Intent intent = new Intent(this, DeathCowRecordAddActivity.class);
        // The record screen reads the DetailCattle the scan handed on.
        intent.putExtra("DETAIL_CATTLE", getIntent().getSerializableExtra("DETAIL_CATTLE"));
        startActivity(intent);
    }

    @Override
    protected void setButton() {
        // The base setup runs first, so the new label replaces whatever text it set.
        super.setButton();
        confirmButton.setText("确认死亡");
    }

}
