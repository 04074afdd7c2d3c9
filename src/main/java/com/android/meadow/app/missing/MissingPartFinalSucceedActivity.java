package com.android.meadow.app.missing;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

/**
 * Result screen shown after the lost part of a household's cattle has been reported.
 */
public class MissingPartFinalSucceedActivity extends FinishActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setItemText() {
        itemText.setText("部分流失已提交成功");
    }
}
