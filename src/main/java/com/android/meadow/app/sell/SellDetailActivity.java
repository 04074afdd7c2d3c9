/*
 * Detail screen used in the sale flow. Confirming stores the inherited detailCattle as a
 * SellCattle in the local database and then opens SellSucceedActivity, and the button label is
 * changed to the sale text.
 */
package com.android.meadow.app.sell;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.common.CattleDetailActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * SellDetailActivity
 */
public class SellDetailActivity extends CattleDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onClickButton() {
        SellCattle sellCattle = new SellCattle();
        sellCattle.setSellCattle(detailCattle);

        Dao<SellCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), SellCattle.class);
        try {
            // createOrUpdate means confirming the same animal again updates its stored row instead
            // of failing. If the write throws, the error is only logged and the screen stays put
            // without moving on.
            dao.createOrUpdate(sellCattle);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        final Intent intent = new Intent(this, SellSucceedActivity.class);
        startActivity(intent);
    }

    @Override
    protected void setButton() {
        // The label is set after the parent's setup so that it replaces whatever text the parent
        // gives the button.
        super.setButton();
        confirmButton.setText("出 售");
    }


}
