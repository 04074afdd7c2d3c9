/*
 * Returns a typed management code to the screen that started it. An empty code shows a toast and
 * keeps the screen open; otherwise the code is sent back as the "breeder_item" extra with
 * RESULT_OK and the activity finishes.
 */
package com.android.meadow.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.util.ToastUtil;

public class RepairEnterBusinessCodeActivity extends BaseBusinessCodeActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequestBusinessCode(final String businessCode) {
        if (businessCode.length()<1){
            ToastUtil.show(mContext, "请输入牛管理号");
            return;
        }
        Intent intent=new Intent();
        intent.putExtra("breeder_item", businessCode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
