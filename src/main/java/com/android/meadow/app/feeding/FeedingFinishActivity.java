/*
 * Finish screen shown after a successful feeding request; it only sets the base FinishActivity's
 * item text.
 */
package com.android.meadow.app.feeding;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class FeedingFinishActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("饲喂成功");
    }
}
