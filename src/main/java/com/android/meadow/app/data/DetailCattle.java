package com.android.meadow.app.data;

import com.j256.ormlite.table.DatabaseTable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One cattle as the lookup by RFID or business code returns it (api/Cattle,
 * cattle/cattleInfo.json). It has the shape of Cattle, which other helpers parse the same reply
 * into, and keeps its own table.
 */
@DatabaseTable(tableName = "DetailCattle")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailCattle extends Cattle {
}
