package com.android.meadow.app.health;

import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.ScannedCattle;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cattle scanned for the health-care record being made, kept locally until it is submitted.
 */
@DatabaseTable(tableName = "HealthCattle")
public class HealthCattle extends ScannedCattle {

    public void setHealthCattle(CattleBean cattle) {
        copy(cattle);
    }
}
