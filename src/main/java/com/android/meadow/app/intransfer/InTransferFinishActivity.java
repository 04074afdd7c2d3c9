/*
 * Shows the shared FinishActivity screen with its item text set to "内部移交成功" after an internal
 * transfer.
 */
package com.android.meadow.app.intransfer;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class InTransferFinishActivity extends FinishActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setItemText() {
		itemText.setText("内部移交成功");
	}
}
