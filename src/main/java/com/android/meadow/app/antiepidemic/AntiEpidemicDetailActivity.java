/*
 * Cattle detail screen for the anti-epidemic flow. Its confirm button copies the shown cattle into
 * the local AntiEpidemicCattle table, which the scan and confirm-list screens read, and then
 * closes.
 */
package com.android.meadow.app.antiepidemic;

import android.os.Bundle;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.common.CattleDetailActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AntiEpidemicDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickButton() {
        AntiEpidemicCattle cattle = new AntiEpidemicCattle();
        cattle.setAntiEpidemicCattle(detailCattle);
        Dao dao = DBHelper.getDAO(getApplicationContext(),AntiEpidemicCattle.class);
        try {
            // createOrUpdate inserts a new row, or updates the row when its id already exists
            // instead of adding it again.
            dao.createOrUpdate(cattle);
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The screen closes only after the save succeeded.
        finish();
    }

    @Override
    protected void setButton() {
        super.setButton();
        confirmButton.setText("确 认");
    }
}
