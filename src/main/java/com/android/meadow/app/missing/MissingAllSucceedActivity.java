package com.android.meadow.app.missing;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

/**
 * Result screen shown after a whole household's cattle have been reported lost.
 */
public class MissingAllSucceedActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("整户流失已提交成功");
    }
}
