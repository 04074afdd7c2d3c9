/*
 * Completion screen for the quick transfer that reuses FinishActivity and supplies only the
 * success text placed in itemText.
 */
package com.android.meadow.app.quickintransfer;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

/**
 * 快速中转完成跳转界面
 */
public class QuickInTransferFinishActivity extends FinishActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setItemText() {
		itemText.setText("快速移交已成功");//设置页面内容
	}
	
}
