package com.android.meadow.app.intransfer;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.ReceivedCattle;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cattle received inside the farm in this session.
 */
@DatabaseTable(tableName = "InReceiveCattle")
public class InReceiveCattle extends ReceivedCattle {

    public void setInReceiveCattle(DetailCattle cattle) {
        copy(cattle);
    }
}
