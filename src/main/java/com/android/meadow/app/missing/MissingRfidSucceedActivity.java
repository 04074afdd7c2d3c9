package com.android.meadow.app.missing;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

/**
 * Result screen shown after a single cow has been reported lost.
 */
public class MissingRfidSucceedActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("流失已提交成功");
    }
}
