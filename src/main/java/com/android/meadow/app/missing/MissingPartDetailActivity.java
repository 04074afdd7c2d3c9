/*
 * Shows one animal's details and, when the button is pressed, records it as lost in the local Lose
 * table before opening the success screen for the same owner.
 */
package com.android.meadow.app.missing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.common.CattleDetailActivity;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.Lose;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class MissingPartDetailActivity extends CattleDetailActivity {
    private Cattleman cattleman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cattleman = (Cattleman)getIntent().getSerializableExtra("FARMER");
    }

    @Override
    protected void onClickButton() {
        // Only rfid and businessCode are copied into the row, and it is stored locally; nothing is
        // sent to the server at this step.
        Lose l = new Lose();
        l.setRfid(detailCattle.rfid);
        l.setBusinessCode(detailCattle.businessCode);
        Dao<Lose, Integer> Dao = DBHelper.getDAO(getApplicationContext(), Lose.class);
        try
        {
            // A SQL failure is printed and reported, and the success screen is not opened.
            Dao.createOrUpdate(l);
        } catch (SQLException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MissingPartSucceedActivity.class);

        // The owner is passed along so the success screen can go back to scanning or on to final
        // confirmation for the same owner.
        intent.putExtra("FARMER", cattleman);
        startActivity(intent);
    }

    @Override
    protected void setButton()
    {
        super.setButton();
    }
}
