package com.android.meadow.app.transfer;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.HandedOverCattle;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cattle handed over to an outside receiver in this session.
 */
@DatabaseTable(tableName = "TransferCattle")
public class TransferCattle extends HandedOverCattle {

    public void setTransferCattle(DetailCattle cattle) {
        copy(cattle);
    }
}
