/*
 * Shows the shared finish screen with its item text replaced by a message saying the health care
 * record was submitted.
 */
package com.android.meadow.app.health;

import android.os.Bundle;

import com.android.meadow.app.common.FinishActivity;

public class HealthFinishActivity extends FinishActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setItemText() {
    itemText.setText("保健记录已提交成功");
  }
}
