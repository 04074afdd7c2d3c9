/*
 * Confirm screen for one cattle's details, where the confirm button queues the cattle for an
 * allergy record. The cattle is saved to the local AllergyCattle table, which AllergyActivity
 * reads on creation.
 */
package com.android.meadow.app.allergy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.common.CattleDetailActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AllergyDetailActivity extends CattleDetailActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onClickButton() {
    AllergyCattle allergyCattle = new AllergyCattle();
    allergyCattle.setAllergyCattle(detailCattle);
    Dao dao = DBHelper.getDAO(getApplicationContext(), AllergyCattle.class);
    try {
      dao.createOrUpdate(allergyCattle);
    } catch (SQLException e) {
      e.printStackTrace();
      Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
      return;
    }
    // AllergyActivity loads the table in onCreate, so the cattle just saved appears in the
    // submitted record.
    startActivity(new Intent(this, AllergyActivity.class));
  }

  @Override
  protected void setButton() {
    super.setButton();
    confirmButton.setText("确 认");
  }
}
