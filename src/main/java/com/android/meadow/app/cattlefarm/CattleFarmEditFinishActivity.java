/*
 * Success screen shown after a farm update; its only change from FinishActivity is the message it
 * puts into the inherited itemText view.
 */
package com.android.meadow.app.cattlefarm;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class CattleFarmEditFinishActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("牛场修改成功");
    }
}
