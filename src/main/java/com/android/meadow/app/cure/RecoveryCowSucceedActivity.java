package com.android.meadow.app.cure;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

/**
 * Result screen shown after a recovery record has been saved.
 */
public class RecoveryCowSucceedActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("康复记录已提交成功");
    }
}
