/*
 * Completion screen for the anti-epidemic flow; it reuses the shared finish screen and only
 * supplies its success message.
 */
package com.android.meadow.app.antiepidemic;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class AntiEpidemicFinishActivity extends FinishActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setItemText() {
        itemText.setText("防疫记录已提交成功");
    }
}
