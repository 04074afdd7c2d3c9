/*
 * Creates and migrates the local SQLite database named and versioned by DaoConstants. A fresh
 * install runs onCreate, which builds all eight tables in their current form. An older install
 * runs onUpgrade, which applies the migration for its stored version, then calls itself with the
 * version increased by one until it reaches the target. Each table is built by a private helper,
 * and the upgrade steps reuse these helpers to add tables that did not exist in earlier versions.
 */
package com.android.meadow.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Package-private, so it is opened only from within the dao package.
 */
class DaoHelper extends SQLiteOpenHelper {

    private boolean isUpdateGuide = true;

    /**
     * Passes a null cursor factory, so the platform default is used.
     */
    public DaoHelper(Context context) {
        super(context, DaoConstants.DAO_NAME, null, DaoConstants.DAO_VERSION);
    }

    /**
     * This builds the complete version-6 schema, so a fresh install never runs the migration
     * steps. A new column or table must therefore be added both here and as an upgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createCattleFarmTable(db);//场列表
        createCattleTable(db);//牛列表
        createTaskTable(db);//任务列表
        createLoadCarTable(db);//车列表
        createOffLineTable(db);
        createLookCattlesTable(db);
        createDrugListTable(db);//药品表
        createCuerDrugListTable(db);//常用医药表
    }

    /**
     * The primary key is written with CattleFarmTable.ID, whose value "id" matches this table's
     * own ID column.
     */
    private void createLookCattlesTable(final SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+DaoConstants.LookCattesTable.TABLE_NAME+"( "
                +DaoConstants.LookCattesTable.ID+" VARCHAR(32) NOT NULL, "
                +DaoConstants.LookCattesTable.NUM+" INTEGER(10) DEFAULT 0 , "
                +DaoConstants.LookCattesTable.TIME+" VARCHAR(32) , "
                +"PRIMARY KEY ("+DaoConstants.CattleFarmTable.ID+"))");
    }

    private void createOffLineTable(final SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+DaoConstants.OffLineTable.TABLE_NAME+"( "
                +DaoConstants.OffLineTable.ID+" VARCHAR(32) NOT NULL, "
                +DaoConstants.OffLineTable.NUM+" INTEGER(10) DEFAULT 0 , "
                +DaoConstants.OffLineTable.NAME+" VARCHAR(32) , "
                +"PRIMARY KEY ("+DaoConstants.CattleFarmTable.ID+"))");
    }

    /**
     * As with the other id-keyed helpers, the key name comes from CattleFarmTable.ID and works
     * because it equals DrugList.ID.
     */
    private void createDrugListTable(final SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+ DaoConstants.DrugList.TABLE_NAME+"( "
                +DaoConstants.DrugList.ID+" VARCHAR(32) NOT NULL, "
                +DaoConstants.DrugList.NAME+" VARCHAR(32) , "
                +DaoConstants.DrugList.USED+" VARCHAR(32) , "
                +DaoConstants.DrugList.DOSE+" VARCHAR(32) , "
                +DaoConstants.DrugList.CATEGORY+" VARCHAR(32) , "
                +"PRIMARY KEY ("+DaoConstants.CattleFarmTable.ID+"))");
    }


    /**
     * A composite key on id and spec allows one row per drug per spec, and inserting the same pair
     * twice violates it.
     */
    private void createCuerDrugListTable(final SQLiteDatabase db){
        db.execSQL("CREATE TABLE "+ DaoConstants.CureDrugList.TABLE_NAME+"( "
                +DaoConstants.CureDrugList.ID+" VARCHAR(32) NOT NULL, "
                +DaoConstants.CureDrugList.NAME+" VARCHAR(32) , "
                +DaoConstants.CureDrugList.DOSE+" VARCHAR(32) , "
                +DaoConstants.CureDrugList.SPECNAME+" VARCHAR(32) , "
                +DaoConstants.CureDrugList.SPEC+" VARCHAR(32) , "
                +DaoConstants.CureDrugList.DRUGCATEGORYNAME+" VARCHAR(32) , "
                +DaoConstants.CureDrugList.DRUGCATEGORYID+" VARCHAR(32) , "
                +"PRIMARY KEY ("+DaoConstants.CureDrugList.ID+","+DaoConstants.CureDrugList.SPEC+"))");
    }

    /**
     * The key is the car id alone, so two rows with the same car id conflict even when their task
     * ids differ.
     */
    private void createLoadCarTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DaoConstants.LoadCarTable.TABLE_NAME + "( "
                + DaoConstants.LoadCarTable.TASK_ID + " VARCHAR(32) NOT NULL, "
                + DaoConstants.LoadCarTable.CAR_ID + " VARCHAR(32) NOT NULL, "
                + DaoConstants.LoadCarTable.WITHCAR + " INTEGER(10) DEFAULT 0 , "
                + DaoConstants.LoadCarTable.CAR_CODE + " VARCHAR(32) , "
                + DaoConstants.LoadCarTable.DRIVER_NAME + " VARCHAR(32) , "
                + DaoConstants.LoadCarTable.CONTACT_WAY + " VARCHAR(32) , "
                + DaoConstants.LoadCarTable.NUM + " INTEGER(10) DEFAULT 0 , "
                + DaoConstants.LoadCarTable.IS_EDIT + " INTEGER(10) DEFAULT 1 , "
                + DaoConstants.LoadCarTable.CREATE_TIME + " VARCHAR(32) , "
                + DaoConstants.LoadCarTable.FARM_ID + " VARCHAR(32) , "
                + DaoConstants.LoadCarTable.FARM_NAME + " VARCHAR(32) , "
                + DaoConstants.LoadCarTable.TYPE_ID + " INTEGER(10) DEFAULT 0 , "
                + DaoConstants.LoadCarTable.TERMINI_FARM + " VARCHAR(32) , "
                + "PRIMARY KEY (" + DaoConstants.LoadCarTable.CAR_ID + "))");
    }

    private void createTaskTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DaoConstants.TaskTable.TABLE_NAME + "( "
                + DaoConstants.TaskTable.TASK_ID + " VARCHAR(32) NOT NULL, "
                + DaoConstants.TaskTable.CATTLE_FARM_ID + " VARCHAR(32) , "
                + DaoConstants.TaskTable.CATTLE_FARM_NAME + " VARCHAR(32) , "
                + DaoConstants.TaskTable.TERMINI_FARM + " VARCHAR(32) , "
                + DaoConstants.TaskTable.NUM + " INTEGER(10) DEFAULT 0 , "
                + DaoConstants.TaskTable.SHIPPED_QUANTITY + " INTEGER(10) DEFAULT 0 , "
                + "PRIMARY KEY (" + DaoConstants.TaskTable.TASK_ID + "))");
    }

    private void createCattleFarmTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DaoConstants.CattleFarmTable.TABLE_NAME + "( "
                + DaoConstants.CattleFarmTable.ID + " VARCHAR(32) NOT NULL, "
                + DaoConstants.CattleFarmTable.ADDRESS + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.CONTACT_NAME + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.LONGITUDE + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.LATITUDE + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.NAME + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.PHONEWORK + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.RADIUS + " VARCHAR(32) , "
                + DaoConstants.CattleFarmTable.CUST_NAME + " VARCHAR(32) , "
                + "PRIMARY KEY (" + DaoConstants.CattleFarmTable.ID + "))");
    }

    /**
     * SQLite does not enforce VARCHAR lengths, so the 32 limits here are not truncations; PATHS
     * declares Integer.MAX_VALUE only as its type text.
     */
    private void createCattleTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DaoConstants.CattleTable.TABLE_NAME + "( "
                + DaoConstants.CattleTable.RFID + " VARCHAR(32) NOT NULL, "
                + DaoConstants.CattleTable.TASK_ID + " VARCHAR(32) , "
                + DaoConstants.CattleTable.CATTLE_FARM_ID + " VARCHAR(32) , "
                + DaoConstants.CattleTable.CATTLE_ID + " VARCHAR(32) , "
                + DaoConstants.CattleTable.BODY_LENGTH + " VARCHAR(32) , "
                + DaoConstants.CattleTable.BREED + " VARCHAR(32) , "
                + DaoConstants.CattleTable.BREED_NAME + " VARCHAR(32) , "
                + DaoConstants.CattleTable.BUSINESS_CODE + " VARCHAR(32) , "
                + DaoConstants.CattleTable.CHEST_BOTTOM + " VARCHAR(32) , "
                + DaoConstants.CattleTable.CHEST_WIDTH + " VARCHAR(32) , "
                + DaoConstants.CattleTable.DATE_OF_BIRTH + " VARCHAR(32) , "
                + DaoConstants.CattleTable.GENDER + " VARCHAR(32) , "
                + DaoConstants.CattleTable.MIDWIFE + " VARCHAR(32) , "
                + DaoConstants.CattleTable.WEIGHT_ON_BIRTH + " VARCHAR(32) , "
                + DaoConstants.CattleTable.HEIGHT + " VARCHAR(32) , "
                + DaoConstants.CattleTable.DIOPTER + " VARCHAR(32) , "
                + DaoConstants.CattleTable.BEESTINGS + " INTEGER(10) DEFAULT 0 , "
                + DaoConstants.CattleTable.IS_UPLOAD + " INTEGER(10) DEFAULT 0 , "
                + DaoConstants.CattleTable.STATUS + " VARCHAR(32) , "
                + DaoConstants.CattleTable.PHOTO + " VARCHAR(32) , "
                + DaoConstants.CattleTable.MOONS_AGE + " VARCHAR(32) , "
                + DaoConstants.CattleTable.REMARK + " VARCHAR(32) , "
                + DaoConstants.CattleTable.LATEST_WEIGHT + " VARCHAR(32) , "
                + DaoConstants.CattleTable.OWNER + " VARCHAR(32) , "
                + DaoConstants.CattleTable.ADAPTER_PHOTO + " VARCHAR(32) , "
                + DaoConstants.CattleTable.DEATH_CAUSE + " VARCHAR(32) , "
                + DaoConstants.CattleTable.PATHS + " VARCHAR(" + Integer.MAX_VALUE + ") , "
                + DaoConstants.CattleTable.DORM_ID + " VARCHAR(32) , "
                + DaoConstants.CattleTable.COWSHED_NAME + " VARCHAR(32) , "
                + DaoConstants.CattleTable.CAR_ID + " VARCHAR(32) , "
                + "PRIMARY KEY (" + DaoConstants.CattleTable.RFID + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This is the base case of the recursion: once the step version reaches newVersion, the
        // chain stops.
        if (newVersion <= oldVersion) return;
        // Upgrades one version step at a time, then recurses to the next step
        try {
            if (isUpdateGuide) {
                isUpdateGuide = false;
            }

            // Each case migrates from that version to the next. Tracing 3 to 6: case 3 adds three
            // cattle columns, the recursive call with 4 adds two load-car columns and the
            // look-cattles table, the call with 5 creates both drug tables, and the call with 6
            // returns.
            switch (oldVersion) {
                case 1:
                    db.execSQL("alter table " + DaoConstants.CattleTable.TABLE_NAME + " add column "+DaoConstants.CattleTable.DEATH_CAUSE+" VARCHAR(32)");
                    createOffLineTable(db);
                    break;
                case 2:
                    createOffLineTable(db);
                    break;
                case 3:
                    db.execSQL("alter table " + DaoConstants.CattleTable.TABLE_NAME + " add column "+DaoConstants.CattleTable.DORM_ID+" VARCHAR(32)");
                    db.execSQL("alter table " + DaoConstants.CattleTable.TABLE_NAME + " add column "+DaoConstants.CattleTable.COWSHED_NAME+" VARCHAR(32)");
                    db.execSQL("alter table " + DaoConstants.CattleTable.TABLE_NAME + " add column "+DaoConstants.CattleTable.CAR_ID+" VARCHAR(32)");
                    break;
                case 4:
                    db.execSQL("alter table " + DaoConstants.LoadCarTable.TABLE_NAME + " add column "+DaoConstants.LoadCarTable.TYPE_ID+" INTEGER(10)");
                    db.execSQL("alter table " + DaoConstants.LoadCarTable.TABLE_NAME + " add column "+DaoConstants.LoadCarTable.TERMINI_FARM+" VARCHAR(32)");
                    createLookCattlesTable(db);
                    break;
                case 5:
                    createDrugListTable(db);
                    createCuerDrugListTable(db);
                    break;
            }
        } catch (RuntimeException e) {
            // A failed statement, for example SQLite rejecting a column that already exists, is
            // logged under the database name instead of aborting the upgrade.
            Log.i(DaoConstants.DAO_NAME,e.getMessage());
        }finally {
            // Because the recursion sits in finally, the next step runs even when the current one
            // threw.
            onUpgrade(db,oldVersion+1,newVersion);
        }
    }
}
