/*
 * Handles a cattle found by business code by opening AllergyDetailActivity with it.
 */
package com.android.meadow.app.allergy;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class AllergyBusinessCodeActivity extends BusinessCodeActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onRequest(DetailCattle detailCattle) {
    Intent intent = new Intent();
    intent.setClass(this, AllergyDetailActivity.class);
    intent.putExtra("DETAIL_CATTLE", detailCattle);
    startActivity(intent);
  }

}
