package com.android.meadow.app.intransfer;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.HandedOverCattle;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cattle handed over inside the farm in this session.
 */
@DatabaseTable(tableName = "InTransferCattle")
public class InTransferCattle extends HandedOverCattle {

    public void setInTransferCattle(DetailCattle cattle) {
        copy(cattle);
    }
}
