package com.android.meadow.app.antiepidemic;

import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.ScannedCattle;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cattle scanned for the anti-epidemic record being made, kept locally until it is submitted.
 */
@DatabaseTable(tableName = "AntiEpidemicCattle")
public class AntiEpidemicCattle extends ScannedCattle {

    public void setAntiEpidemicCattle(CattleBean cattle) {
        copy(cattle);
    }
}
