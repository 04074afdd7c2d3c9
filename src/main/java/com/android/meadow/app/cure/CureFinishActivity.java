/*
 * Reuses the shared completion screen and only sets its text to say the treatment case was
 * created.
 */
package com.android.meadow.app.cure;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class CureFinishActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("病例创建成功");
    }
}
