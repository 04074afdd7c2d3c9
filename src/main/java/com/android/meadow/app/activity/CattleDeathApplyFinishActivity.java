/*
 * Completion screen for a death or removal application: it inherits FinishActivity and only
 * supplies the "申请成功" message through setItemText.
 */
package com.android.meadow.app.activity;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class CattleDeathApplyFinishActivity extends FinishActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setItemText() {
		itemText.setText("申请成功");
	}

}
