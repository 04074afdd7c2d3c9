/*
 * Completion screen that sets the finish message for an allergy record.
 */
package com.android.meadow.app.allergy;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class AllergyFinishActivity extends FinishActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setItemText() {
		itemText.setText("过敏记录已提交成功");
	}

}
