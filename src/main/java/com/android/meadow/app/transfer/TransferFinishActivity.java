/*
 * Uses the shared finish screen and sets its item text to the transfer-success message.
 */
package com.android.meadow.app.transfer;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class TransferFinishActivity extends FinishActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setItemText() {
		itemText.setText("移交成功");
	}
	
}
