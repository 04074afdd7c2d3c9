package com.android.meadow.app.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A local feeding row. DBHelper creates its table; no screen stores or reads it.
 */
@DatabaseTable(tableName = "Feeding")
public class Feeding {
    @DatabaseField(generatedId = true)
    private int id;
}
