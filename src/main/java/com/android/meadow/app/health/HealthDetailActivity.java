package com.android.meadow.app.health;

import android.os.Bundle;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.common.CattleDetailActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class HealthDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * createOrUpdate inserts the cattle or overwrites the row with the same id, so confirming the
     * same cattle twice leaves one row. finish then returns to the previous screen, only after
     * the save succeeded.
     */
    @Override
    protected void onClickButton() {
        HealthCattle cattle = new HealthCattle();
        cattle.setHealthCattle(detailCattle);

        Dao dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
        try {
            dao.createOrUpdate(cattle);
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    @Override
    protected void setButton() {
        super.setButton();
        confirmButton.setText("确 认");
    }
}
