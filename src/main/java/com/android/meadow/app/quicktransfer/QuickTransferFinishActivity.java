/*
 * Completion screen for quick transfer; it reuses the base finish screen and only sets its success
 * message.
 */
package com.android.meadow.app.quicktransfer;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class QuickTransferFinishActivity extends FinishActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setItemText() {
		itemText.setText("快速移交已成功");
	}
}
