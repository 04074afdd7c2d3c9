package com.android.meadow.app.transfer;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.ReceivedCattle;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cattle received from an outside sender in this session.
 */
@DatabaseTable(tableName = "ReceiveCattle")
public class ReceiveCattle extends ReceivedCattle {

    public void setReceiveCattle(DetailCattle cattle) {
        copy(cattle);
    }
}
