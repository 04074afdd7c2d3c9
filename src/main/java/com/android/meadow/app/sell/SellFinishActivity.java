/*
 * Completion screen for a sale; it keeps the inherited finish screen and only sets its item text
 * to the sale-success message.
 */
package com.android.meadow.app.sell;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

/**
 * 出售成功
 * SellFinishActivity
 */
public class SellFinishActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("售牛成功");
    }

}
