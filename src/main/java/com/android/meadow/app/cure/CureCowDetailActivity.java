/*
 * Reuses the shared cattle detail screen for the treatment step. Its button reads "医治" (treat).
 * Pressing it empties the local CureCattle table and stores only the shown animal, keeping its
 * RFID and business code. It then opens CureCowCaseAddActivity with the animal's disease id and
 * name.
 */
package com.android.meadow.app.cure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.common.CattleDetailActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class CureCowDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmButton.setText("医治");
    }

    @Override
    protected void onClickButton() {

        CureCattle cattle = new CureCattle();
        cattle.setRfid(detailCattle.rfid);
        cattle.setBusinessCode(detailCattle.businessCode);

        Dao dao = DBHelper.getDAO(getApplicationContext(), CureCattle.class);
        try {
            // Every existing row is deleted before the insert, so after a successful save the
            // table holds just this one animal. If either call throws, a toast reports the failure
            // and no screen opens.
            dao.delete(dao.queryForAll());
            dao.createOrUpdate(cattle);
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this,CureCowCaseAddActivity.class);
        intent.putExtra("diseaseId",detailCattle.diseaseId);
        intent.putExtra("diseaseName",detailCattle.diseaseName);
        startActivity(intent);
    }

    /**
     * Adds nothing; the button setup is left entirely to the superclass.
     */
    @Override
    protected void setButton() {
        super.setButton();

    }
}
