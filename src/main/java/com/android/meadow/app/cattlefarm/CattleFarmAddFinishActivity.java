/*
 * Confirmation screen shown after a farm is added; it reuses FinishActivity and only sets its
 * message text.
 */
package com.android.meadow.app.cattlefarm;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class CattleFarmAddFinishActivity extends FinishActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setItemText()
    {
        itemText.setText("已成功添加牛场");
    }
}
