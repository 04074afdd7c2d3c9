/*
 * Stores and reads the app's local SQLite data: cattle records, cattle farms, tasks with their
 * counts, load cars, offline and look-cattle counters, and vaccine and drug lists. The constructor
 * opens one writable database through DaoHelper, and every method uses that same handle. Read
 * methods turn each cursor row into a bean, pass any exception to doExceptionWork and close the
 * cursor in finally, so they return an empty list, zero or null instead of throwing. Write methods
 * use replace, insert or execSQL with bound arguments. closeDb releases the handle, so it should
 * be the last call made on an instance.
 */
package com.android.meadow.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.meadow.app.antiepidemic.VaccineItem;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.bean.OffLineBean;
import com.android.meadow.app.data.DrugItem;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Dao implements IDao {

    /**
     * Opens the database file; it is used only by getWriteDatabase, which asks it for a writable
     * handle.
     */
    private DaoHelper mDaoHelper;
    /**
     * The one connection every method shares. It stays null if opening fails and becomes null
     * again after closeDb; query methods then reach their catch block and return defaults, while
     * write methods throw NullPointerException.
     */
    private SQLiteDatabase mDb;

    /**
     * The database is opened here, so the instance is ready for queries as soon as it is built.
     */
    public Dao(Context context) {
        mDaoHelper = new DaoHelper(context);
        getWriteDatabase();
    }

    /**
     * Closes the shared handle and clears the field, so a second call does nothing.
     * getWriteDatabase also calls it before reopening, so an earlier handle is never left open.
     */
    @Override
    public void closeDb() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * Writes every CattleBean field to cattle_table with replace. If the new row conflicts with a
     * unique or primary key in the table's schema, SQLite deletes the old row and inserts this
     * one, so a re-saved animal updates its row instead of adding a duplicate. A null bean is
     * ignored.
     */
    @Override
    public void addCattle(CattleBean cattle) {

        if (cattle == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("taskid", cattle.taskid);
        values.put("cattleFarmId", cattle.cattleFarmId);
        values.put("cattleid", cattle.cattleid);
        values.put("rfid", cattle.rfid);
        values.put("bodyLength", cattle.bodyLength);
        values.put("breed", cattle.breed);
        values.put("breedname", cattle.breedname);
        values.put("businessCode", cattle.businessCode);
        values.put("chestBottom", cattle.chestBottom);
        values.put("chestWidth", cattle.chestWidth);
        values.put("dateOfBirth", cattle.dateOfBirth);
        values.put("gender", cattle.gender);
        values.put("midwife", cattle.midwife);
        values.put("weightOnBirth", cattle.weightOnBirth);
        values.put("height", cattle.height);
        values.put("diopter", cattle.diopter);
        values.put("beestings", cattle.beestings);
        values.put("status", cattle.status);
        values.put("photo", cattle.photo);
        values.put("moonsage", cattle.moonsage);
        values.put("remark", cattle.remark);
        values.put("isUpload", cattle.isUpload);
        values.put("latestWeight", cattle.latestWeight);
        values.put("owner", cattle.owner);
        values.put("paths", cattle.paths);
        values.put("adapterPhoto", cattle.adapterPhoto);
        values.put("deathCause", cattle.deathCause);
        values.put("dormId", cattle.dormId);
        values.put("cowshedName", cattle.cowshedName);
        values.put("carid", cattle.carid);
        // replace reports failure by returning -1 instead of throwing, and that result is ignored
        // here, so a failed write passes without notice.
        mDb.replace("cattle_table", null, values);
    }

    /**
     * Returns the cattle saved for one task and one farm. The two values go in as bound arguments,
     * so quotes in them cannot change the SQL. The list is empty when nothing matches or the query
     * fails.
     */
    @Override
    public List<CattleBean> getTaskCattleFarmList(String taskid, String cattleFarm) {
        List<CattleBean> cattles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM cattle_table WHERE taskid = ? AND cattleFarmId = ?", new String[]{taskid, cattleFarm});
            // A cursor with no rows skips the loop and returns the empty list. moveToFirst is
            // needed because a new cursor sits before the first row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CattleBean cattle = new CattleBean();
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table has no
                    // such column. The catch below stops the loop then, so the caller gets the
                    // rows read before the failure.
                    cattle.taskid = cursor.getString(cursor.getColumnIndexOrThrow("taskid"));
                    cattle.cattleFarmId = cursor.getString(cursor.getColumnIndexOrThrow("cattleFarmId"));
                    cattle.cattleid = cursor.getString(cursor.getColumnIndexOrThrow("cattleid"));
                    cattle.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"));
                    cattle.bodyLength = cursor.getString(cursor.getColumnIndexOrThrow("bodyLength"));
                    cattle.breed = cursor.getString(cursor.getColumnIndexOrThrow("breed"));
                    cattle.breedname = cursor.getString(cursor.getColumnIndexOrThrow("breedname"));
                    cattle.businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));
                    cattle.chestBottom = cursor.getString(cursor.getColumnIndexOrThrow("chestBottom"));
                    cattle.chestWidth = cursor.getString(cursor.getColumnIndexOrThrow("chestWidth"));
                    cattle.dateOfBirth = cursor.getString(cursor.getColumnIndexOrThrow("dateOfBirth"));
                    cattle.gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                    cattle.midwife = cursor.getString(cursor.getColumnIndexOrThrow("midwife"));
                    cattle.weightOnBirth = cursor.getString(cursor.getColumnIndexOrThrow("weightOnBirth"));
                    cattle.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                    cattle.diopter = cursor.getString(cursor.getColumnIndexOrThrow("diopter"));
                    // getInt turns a NULL column into 0, so an animal saved without these flags
                    // reads back with beestings and isUpload set to 0.
                    cattle.beestings = cursor.getInt(cursor.getColumnIndexOrThrow("beestings"));
                    cattle.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                    cattle.photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
                    cattle.moonsage = cursor.getString(cursor.getColumnIndexOrThrow("moonsage"));
                    cattle.remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                    cattle.isUpload = cursor.getInt(cursor.getColumnIndexOrThrow("isUpload"));
                    cattle.latestWeight = cursor.getString(cursor.getColumnIndexOrThrow("latestWeight"));
                    cattle.owner = cursor.getString(cursor.getColumnIndexOrThrow("owner"));
                    cattle.paths = cursor.getString(cursor.getColumnIndexOrThrow("paths"));
                    cattle.adapterPhoto = cursor.getString(cursor.getColumnIndexOrThrow("adapterPhoto"));
                    cattle.deathCause = cursor.getString(cursor.getColumnIndexOrThrow("deathCause"));
                    cattle.cowshedName = cursor.getString(cursor.getColumnIndexOrThrow("cowshedName"));
                    cattle.dormId = cursor.getString(cursor.getColumnIndexOrThrow("dormId"));
                    // Every read of cattle_table fills the same fields in the same way. A new
                    // column needs a line in addCattle and in each of the four list readers, or it
                    // will be written but never read back, or the reverse.
                    cattle.carid = cursor.getString(cursor.getColumnIndexOrThrow("carid"));
                    cattles.add(cattle);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are only logged. The caller cannot tell a failed query from a task with no
            // cattle.
            doExceptionWork(e);
        } finally {
            // Runs on success and on error, so the cursor is released even when a column lookup
            // throws partway through the loop.
            closeCursor(cursor);
        }
        return cattles;
    }

    /**
     * Same mapping as getTaskCattleFarmList, filtered only by task, so it returns cattle from
     * every farm and car in that task.
     */
    @Override
    public List<CattleBean> getTaskCattleList(String taskid) {
        List<CattleBean> cattles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM cattle_table WHERE taskid = ?", new String[]{taskid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CattleBean cattle = new CattleBean();
                    cattle.taskid = cursor.getString(cursor.getColumnIndexOrThrow("taskid"));
                    cattle.cattleFarmId = cursor.getString(cursor.getColumnIndexOrThrow("cattleFarmId"));
                    cattle.cattleid = cursor.getString(cursor.getColumnIndexOrThrow("cattleid"));
                    cattle.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"));
                    cattle.bodyLength = cursor.getString(cursor.getColumnIndexOrThrow("bodyLength"));
                    cattle.breed = cursor.getString(cursor.getColumnIndexOrThrow("breed"));
                    cattle.breedname = cursor.getString(cursor.getColumnIndexOrThrow("breedname"));
                    cattle.businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));
                    cattle.chestBottom = cursor.getString(cursor.getColumnIndexOrThrow("chestBottom"));
                    cattle.chestWidth = cursor.getString(cursor.getColumnIndexOrThrow("chestWidth"));
                    cattle.dateOfBirth = cursor.getString(cursor.getColumnIndexOrThrow("dateOfBirth"));
                    cattle.gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                    cattle.midwife = cursor.getString(cursor.getColumnIndexOrThrow("midwife"));
                    cattle.weightOnBirth = cursor.getString(cursor.getColumnIndexOrThrow("weightOnBirth"));
                    cattle.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                    cattle.diopter = cursor.getString(cursor.getColumnIndexOrThrow("diopter"));
                    cattle.beestings = cursor.getInt(cursor.getColumnIndexOrThrow("beestings"));
                    cattle.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                    cattle.photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
                    cattle.moonsage = cursor.getString(cursor.getColumnIndexOrThrow("moonsage"));
                    cattle.remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                    cattle.isUpload = cursor.getInt(cursor.getColumnIndexOrThrow("isUpload"));
                    cattle.latestWeight = cursor.getString(cursor.getColumnIndexOrThrow("latestWeight"));
                    cattle.owner = cursor.getString(cursor.getColumnIndexOrThrow("owner"));
                    cattle.paths = cursor.getString(cursor.getColumnIndexOrThrow("paths"));
                    cattle.adapterPhoto = cursor.getString(cursor.getColumnIndexOrThrow("adapterPhoto"));
                    cattle.deathCause = cursor.getString(cursor.getColumnIndexOrThrow("deathCause"));
                    cattle.dormId = cursor.getString(cursor.getColumnIndexOrThrow("dormId"));
                    cattle.cowshedName = cursor.getString(cursor.getColumnIndexOrThrow("cowshedName"));
                    cattle.carid = cursor.getString(cursor.getColumnIndexOrThrow("carid"));
                    cattles.add(cattle);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return cattles;
    }

    /**
     * 获取车辆下的牛
     */
    @Override
    public List<CattleBean> getTaskCarIdCattleList(String taskid, String carid) {
        // Matches rows on taskid and carid together, so the same carid under another task is not
        // counted. A null carid matches nothing, because SQL equality with NULL is never true.
        List<CattleBean> cattles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM cattle_table WHERE taskid = ? AND carid = ? ", new String[]{taskid, carid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CattleBean cattle = new CattleBean();
                    cattle.taskid = cursor.getString(cursor.getColumnIndexOrThrow("taskid"));
                    cattle.cattleFarmId = cursor.getString(cursor.getColumnIndexOrThrow("cattleFarmId"));
                    cattle.cattleid = cursor.getString(cursor.getColumnIndexOrThrow("cattleid"));
                    cattle.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"));
                    cattle.bodyLength = cursor.getString(cursor.getColumnIndexOrThrow("bodyLength"));
                    cattle.breed = cursor.getString(cursor.getColumnIndexOrThrow("breed"));
                    cattle.breedname = cursor.getString(cursor.getColumnIndexOrThrow("breedname"));
                    cattle.businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));
                    cattle.chestBottom = cursor.getString(cursor.getColumnIndexOrThrow("chestBottom"));
                    cattle.chestWidth = cursor.getString(cursor.getColumnIndexOrThrow("chestWidth"));
                    cattle.dateOfBirth = cursor.getString(cursor.getColumnIndexOrThrow("dateOfBirth"));
                    cattle.gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                    cattle.midwife = cursor.getString(cursor.getColumnIndexOrThrow("midwife"));
                    cattle.weightOnBirth = cursor.getString(cursor.getColumnIndexOrThrow("weightOnBirth"));
                    cattle.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                    cattle.diopter = cursor.getString(cursor.getColumnIndexOrThrow("diopter"));
                    cattle.beestings = cursor.getInt(cursor.getColumnIndexOrThrow("beestings"));
                    cattle.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                    cattle.photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
                    cattle.moonsage = cursor.getString(cursor.getColumnIndexOrThrow("moonsage"));
                    cattle.remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                    cattle.isUpload = cursor.getInt(cursor.getColumnIndexOrThrow("isUpload"));
                    cattle.latestWeight = cursor.getString(cursor.getColumnIndexOrThrow("latestWeight"));
                    cattle.owner = cursor.getString(cursor.getColumnIndexOrThrow("owner"));
                    cattle.paths = cursor.getString(cursor.getColumnIndexOrThrow("paths"));
                    cattle.adapterPhoto = cursor.getString(cursor.getColumnIndexOrThrow("adapterPhoto"));
                    cattle.deathCause = cursor.getString(cursor.getColumnIndexOrThrow("deathCause"));
                    cattle.dormId = cursor.getString(cursor.getColumnIndexOrThrow("dormId"));
                    cattle.cowshedName = cursor.getString(cursor.getColumnIndexOrThrow("cowshedName"));
                    cattle.carid = cursor.getString(cursor.getColumnIndexOrThrow("carid"));
                    cattles.add(cattle);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return cattles;
    }

    /**
     * Sets the count on the load_car_table row, not on cattle_table. If either id is empty the
     * call is logged and skipped, and nothing is written.
     */
    @Override
    public void updateTaskCarIdNum(String taskid, String carid, int num) {
        if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(carid)) {
            LogUtil.error(getClass(), "taskid, carid is empty");
            return;
        }
        // num is bound as a string. For example, 12 is sent as "12", and the column's affinity
        // decides how it is stored.
        mDb.execSQL("UPDATE load_car_table SET num = ? WHERE taskid = ? AND carid = ?", new String[]{String.valueOf(num), taskid, carid});
    }

    /**
     * Deletes every cattle row with this rfid, across all tasks, because taskid is not part of the
     * filter.
     */
    @Override
    public void deleteCattle(String rfid) {
        mDb.execSQL(" DELETE FROM cattle_table WHERE rfid = ? ", new String[]{rfid});
    }

    /**
     * Saves each farm with its own replace call, outside a transaction. If one call fails, the
     * farms already saved stay saved. A null list throws NullPointerException at size().
     */
    @Override
    public void addCattleFarmList(MeadowList mMeadowList) {
        for (int i = 0; i < mMeadowList.size(); i++) {
            Meadow meadow = mMeadowList.get(i);
            ContentValues values = new ContentValues();
            values.put("id", meadow.getId());
            values.put("address", meadow.getAddress());
            values.put("contactName", meadow.getContactName());
            values.put("longitude", meadow.getLongitude());
            values.put("latitude", meadow.getLatitude());
            values.put("name", meadow.getName());
            values.put("phoneWork", meadow.getPhoneWork());
            values.put("radius", meadow.getRadius());
            values.put("custName", meadow.getcustName());
            mDb.replace("cattle_farm_table", null, values);
        }
    }

    /**
     * Returns every saved farm in the order the cursor returns them. getDouble and getFloat read
     * NULL coordinates or radius as 0.
     */
    @Override
    public MeadowList getCattleFarmList() {
        MeadowList list = new MeadowList();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT * FROM cattle_farm_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Meadow meadow = new Meadow();
                    meadow.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                    meadow.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    meadow.setContactName(cursor.getString(cursor.getColumnIndexOrThrow("contactName")));
                    meadow.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                    meadow.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                    meadow.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    meadow.setPhoneWork(cursor.getString(cursor.getColumnIndexOrThrow("phoneWork")));
                    meadow.setRadius(cursor.getFloat(cursor.getColumnIndexOrThrow("radius")));
                    meadow.setcustName(cursor.getString(cursor.getColumnIndexOrThrow("custName")));
                    list.add(meadow);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Adds or replaces a task row for one farm. Empty strings and non-positive counts are left out
     * of the row. If replace swaps out an old row, the left-out columns get their default values
     * instead of the old ones. For example, num 0 does not keep a num that was saved before.
     */
    @Override
    public void addTaskFarm(String taskid, String cattleFarm, String cattleFarmName, int num, int shippedQuantity, String terminiFarm) {

        if (TextUtils.isEmpty(taskid)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("taskid", taskid);
        // Only non-empty values are written. An empty farm id therefore leaves cattleFarm at its
        // default, and getTaskCattleFarmNum cannot find the row by that farm later.
        if (!TextUtils.isEmpty(cattleFarm)) {
            values.put("cattleFarm", cattleFarm);
        }
        if (!TextUtils.isEmpty(cattleFarmName)) {
            values.put("cattleFarmName", cattleFarmName);
        }
        if (num > 0) {
            values.put("num", num);
        }
        if (shippedQuantity > 0) {
            values.put("shippedQuantity", shippedQuantity);
        }
        if (!TextUtils.isEmpty(terminiFarm)) {
            values.put("terminiFarm", terminiFarm);
        }

        mDb.replace("task_table", null, values);
    }

    /**
     * Like addTaskFarm but without farm columns, so when replace removes a conflicting row, its
     * cattleFarm and cattleFarmName are lost.
     */
    @Override
    public void addTask(String taskid, int num, int shippedQuantity, String terminiFarm) {

        if (TextUtils.isEmpty(taskid)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("taskid", taskid);
        if (num > 0) {
            values.put("num", num);
        }
        if (shippedQuantity > 0) {
            values.put("shippedQuantity", shippedQuantity);
        }
        if (!TextUtils.isEmpty(terminiFarm)) {
            values.put("terminiFarm", terminiFarm);
        }

        mDb.replace("task_table", null, values);
    }

    /**
     * Reads num from the first task_table row for this task. It returns 0 when there is no row,
     * when num is NULL, or when the query fails. Where a task has several farm rows, which one
     * comes first is up to SQLite.
     */
    @Override
    public int getNum(String taskid) {
        int num = 0;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT num FROM task_table WHERE taskid = ?", new String[]{taskid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(cursor.getColumnIndexOrThrow("num"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return num;
    }

    /**
     * Same as getNum but for shippedQuantity. Only the first matching row is read, and 0 means
     * missing, NULL or failed.
     */
    @Override
    public int getShippedQuantity(String taskid) {
        int shippedQuantity = 0;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT shippedQuantity FROM task_table WHERE taskid = ?", new String[]{taskid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                shippedQuantity = cursor.getInt(cursor.getColumnIndexOrThrow("shippedQuantity"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return shippedQuantity;
    }

    /**
     * A zero count is ignored, so this method cannot set shippedQuantity back to 0. Every
     * task_table row with this taskid is updated, whatever its farm.
     */
    @Override
    public void updateShippedQuantity(String taskid, int shippedQuantity) {
        if (TextUtils.isEmpty(taskid) || (shippedQuantity == 0)) {
            return;
        }
        mDb.execSQL("UPDATE task_table SET shippedQuantity = ? WHERE taskid = ?", new String[]{String.valueOf(shippedQuantity), taskid});
    }

    /**
     * Returns null when there is no row, when the column is NULL, or when the query fails. Callers
     * must handle null.
     */
    @Override
    public String getTerminiFarm(String taskid) {
        String terminiFarm = null;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT terminiFarm FROM task_table WHERE taskid = ?", new String[]{taskid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                terminiFarm = cursor.getString(cursor.getColumnIndexOrThrow("terminiFarm"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return terminiFarm;
    }

    /**
     * Returns num as a String, and null when the row is missing. Unlike getNum it does not turn a
     * missing value into 0. SQLite converts a stored integer to text here, so 30 comes back as
     * "30".
     */
    @Override
    public String getTaskCattleFarmNum(String taskid, String cattleFarm) {
        String num = null;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT num FROM task_table WHERE taskid = ? AND cattleFarm = ?", new String[]{taskid, cattleFarm});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getString(cursor.getColumnIndexOrThrow("num"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return num;
    }

    /**
     * Farm-level version of getShippedQuantity. Both ids must match, and a missing row gives 0.
     */
    @Override
    public int getTaskCattleFarmShippedQuantity(String taskid, String cattleFarm) {
        int shippedQuantity = 0;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT shippedQuantity FROM task_table WHERE taskid = ? AND cattleFarm = ?", new String[]{taskid, cattleFarm});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                shippedQuantity = cursor.getInt(cursor.getColumnIndexOrThrow("shippedQuantity"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return shippedQuantity;
    }

    /**
     * Empty ids or a zero count skip the update. Only rows that match both the task and the farm
     * change.
     */
    @Override
    public void updateaskCattleFarmShippedQuantity(String taskid, String cattleFarm, int shippedQuantity) {
        if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(cattleFarm) || (shippedQuantity == 0)) {
            return;
        }
        mDb.execSQL("UPDATE task_table SET shippedQuantity = ? WHERE taskid = ? AND cattleFarm = ?", new String[]{String.valueOf(shippedQuantity), taskid, cattleFarm});
    }

    /**
     * Returns the stored farm name for the task and farm pair, or null if there is none.
     */
    @Override
    public String getTaskCattleFarmName(String taskid, String cattleFarm) {
        String cattleFarmName = null;
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("SELECT cattleFarmName FROM task_table WHERE taskid = ? AND cattleFarm = ?", new String[]{taskid, cattleFarm});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cattleFarmName = cursor.getString(cursor.getColumnIndexOrThrow("cattleFarmName"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return cattleFarmName;
    }

    /**
     * Each argument must be non-empty, otherwise nothing is written.
     */
    @Override
    public void updateaskCattleFarmName(String taskid, String cattleFarm, String cattleFarmName) {
        if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(cattleFarm) || TextUtils.isEmpty(cattleFarmName)) {
            return;
        }
        mDb.execSQL("UPDATE task_table SET cattleFarmName = ? WHERE taskid = ? AND cattleFarm = ?", new String[]{cattleFarmName, taskid, cattleFarm});
    }

    /**
     * Sets cattleFarm on every task_table row of this task, because the filter uses taskid only. A
     * task with several farm rows ends up with the same farm id on each of them.
     */
    @Override
    public void updateaskCattleFarm(String taskid, String cattleFarm) {
        if (TextUtils.isEmpty(taskid) || TextUtils.isEmpty(cattleFarm)) {
            return;
        }
        mDb.execSQL("UPDATE task_table SET cattleFarm = ? WHERE taskid = ? ", new String[]{cattleFarm, taskid});
    }

    /**
     * Saves a load car. A missing carid is replaced by a new 32-character id, and createtime is
     * set to the current local time. The generated carid is not copied back into the bean, so a
     * caller that needs it must read the row again through getLoadCarList.
     */
    @Override
    public void addLoadCar(LoadCarBean bean) {

        if (bean == null) return;

        ContentValues values = new ContentValues();
        values.put("taskid", bean.taskid);
        // Every car without an id gets its own random key. Without this, cars saved without ids
        // would share one carid, and a replace on a unique key would overwrite them.
        if (TextUtils.isEmpty(bean.carid)) {
            values.put("carid", getUUID());
        } else {
            values.put("carid", bean.carid);
        }
        values.put("withcar", bean.withcar);
        values.put("carcode", bean.carcode);
        values.put("drivername", bean.drivername);
        values.put("contactway", bean.contactway);
        values.put("num", bean.num);
        values.put("isedit", bean.isedit);
        values.put("farmname", bean.farmname);
        values.put("farmid", bean.farmid);
        // The bean field taskType is stored in the column typeid, and terminiFarm in terminifarm.
        // getLoadCarList maps them back the same way.
        values.put("typeid", bean.taskType);
        values.put("terminifarm", bean.terminiFarm);
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // Formats with the device's default time zone and locale into a 19-character "yyyy-MM-dd
        // HH:mm:ss" text. The value is also stored on the passed-in bean, so the caller sees the
        // saved timestamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        bean.createtime = format.format(date);
        values.put("createtime", bean.createtime);
        mDb.replace("load_car_table", null, values);
    }

    /**
     * Turns the 36-character random UUID text into a 32-character id by removing its four hyphens.
     * addLoadCar, addOffLine and addLookCattles use it.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns every load car of a task. createtime comes back as the saved text, and NULL integers
     * come back as 0.
     */
    @Override
    public List<LoadCarBean> getLoadCarList(String taskid) {
        List<LoadCarBean> loadCars = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM load_car_table WHERE taskid = ?", new String[]{taskid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LoadCarBean loadCar = new LoadCarBean();
                    loadCar.taskid = cursor.getString(cursor.getColumnIndexOrThrow("taskid"));
                    loadCar.carid = cursor.getString(cursor.getColumnIndexOrThrow("carid"));
                    loadCar.withcar = cursor.getInt(cursor.getColumnIndexOrThrow("withcar"));
                    loadCar.carcode = cursor.getString(cursor.getColumnIndexOrThrow("carcode"));
                    loadCar.drivername = cursor.getString(cursor.getColumnIndexOrThrow("drivername"));
                    loadCar.contactway = cursor.getString(cursor.getColumnIndexOrThrow("contactway"));
                    loadCar.num = cursor.getInt(cursor.getColumnIndexOrThrow("num"));
                    loadCar.isedit = cursor.getInt(cursor.getColumnIndexOrThrow("isedit"));
                    loadCar.farmname = cursor.getString(cursor.getColumnIndexOrThrow("farmname"));
                    loadCar.farmid = cursor.getString(cursor.getColumnIndexOrThrow("farmid"));
                    loadCar.createtime = cursor.getString(cursor.getColumnIndexOrThrow("createtime"));
                    loadCar.taskType = cursor.getInt(cursor.getColumnIndexOrThrow("typeid"));
                    loadCar.terminiFarm = cursor.getString(cursor.getColumnIndexOrThrow("terminifarm"));
                    loadCars.add(loadCar);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return loadCars;
    }

    /**
     * Removes all cars of a task, but not the cattle linked to them by carid.
     */
    @Override
    public void deteleLoadCar(String taskid) {
        mDb.execSQL(" DELETE FROM load_car_table WHERE taskid = ?", new String[]{taskid});
    }

    /**
     * Removes one car, matched on both ids. The cattle rows that carry this carid are kept.
     */
    @Override
    public void deteleSingleLoadCar(String taskid, String carId) {
        mDb.execSQL(" DELETE FROM load_car_table WHERE taskid = ? AND carid = ? ", new String[]{taskid, carId});
    }

    /**
     * Empties cattle_table for every task. The table itself and its schema stay.
     */
    @Override
    public void delCattleTable() {
        mDb.execSQL(" DELETE FROM cattle_table ");
    }

    /**
     * Empties the saved farm list that getCattleFarmList reads.
     */
    @Override
    public void delCattleFarmTable() {
        mDb.execSQL(" DELETE FROM cattle_farm_table ");
    }

    /**
     * Empties task_table, which also clears every count and name that the task getters read.
     */
    @Override
    public void delTaskTableTable() {
        mDb.execSQL(" DELETE FROM task_table ");
    }

    /**
     * Empties load_car_table for every task.
     */
    @Override
    public void delLoadCarTableTable() {
        mDb.execSQL(" DELETE FROM load_car_table ");
    }

    /**
     * Deletes the task's rows and its cattle as two separate statements outside a transaction. If
     * the second statement fails, the task is gone but its cattle remain. Load cars of the task
     * are not touched here.
     */
    @Override
    public void delTaskTable(String taskid) {
        mDb.execSQL(" DELETE FROM task_table WHERE taskid = ?", new String[]{taskid});
        mDb.execSQL(" DELETE FROM cattle_table WHERE taskid = ?", new String[]{taskid});
    }

    /**
     * True when the first matching row has a non-empty taskid. A failed query leaves id null and
     * so gives false, the same answer as a missing task.
     */
    @Override
    public boolean isTaskExistTable(String taskid) {
        String id = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT taskid FROM task_table WHERE taskid = ?", new String[]{taskid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndexOrThrow("taskid"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return (!TextUtils.isEmpty(id));
    }

    /**
     * Checks cattleid, not just whether a row exists. A row saved with an empty or NULL cattleid
     * therefore counts as not existing. For example, a row with rfid "A1" and cattleid "" returns
     * false.
     */
    @Override
    public boolean isCattleExist(String taskid, String rfid) {
        String id = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT cattleid FROM cattle_table WHERE taskid = ? AND rfid = ?", new String[]{taskid, rfid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndexOrThrow("cattleid"));
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return (!TextUtils.isEmpty(id));
    }

    /**
     * Reads every cattle row of every task, with the same field mapping as the task-filtered
     * readers.
     */
    @Override
    public List<CattleBean> getCattleList() {
        List<CattleBean> cattles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM cattle_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CattleBean cattle = new CattleBean();
                    cattle.taskid = cursor.getString(cursor.getColumnIndexOrThrow("taskid"));
                    cattle.cattleFarmId = cursor.getString(cursor.getColumnIndexOrThrow("cattleFarmId"));
                    cattle.cattleid = cursor.getString(cursor.getColumnIndexOrThrow("cattleid"));
                    cattle.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"));
                    cattle.bodyLength = cursor.getString(cursor.getColumnIndexOrThrow("bodyLength"));
                    cattle.breed = cursor.getString(cursor.getColumnIndexOrThrow("breed"));
                    cattle.breedname = cursor.getString(cursor.getColumnIndexOrThrow("breedname"));
                    cattle.businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));
                    cattle.chestBottom = cursor.getString(cursor.getColumnIndexOrThrow("chestBottom"));
                    cattle.chestWidth = cursor.getString(cursor.getColumnIndexOrThrow("chestWidth"));
                    cattle.dateOfBirth = cursor.getString(cursor.getColumnIndexOrThrow("dateOfBirth"));
                    cattle.gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                    cattle.midwife = cursor.getString(cursor.getColumnIndexOrThrow("midwife"));
                    cattle.weightOnBirth = cursor.getString(cursor.getColumnIndexOrThrow("weightOnBirth"));
                    cattle.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
                    cattle.diopter = cursor.getString(cursor.getColumnIndexOrThrow("diopter"));
                    cattle.beestings = cursor.getInt(cursor.getColumnIndexOrThrow("beestings"));
                    cattle.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                    cattle.photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));
                    cattle.moonsage = cursor.getString(cursor.getColumnIndexOrThrow("moonsage"));
                    cattle.remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                    cattle.isUpload = cursor.getInt(cursor.getColumnIndexOrThrow("isUpload"));
                    cattle.latestWeight = cursor.getString(cursor.getColumnIndexOrThrow("latestWeight"));
                    cattle.owner = cursor.getString(cursor.getColumnIndexOrThrow("owner"));
                    cattle.paths = cursor.getString(cursor.getColumnIndexOrThrow("paths"));
                    cattle.adapterPhoto = cursor.getString(cursor.getColumnIndexOrThrow("adapterPhoto"));
                    cattle.deathCause = cursor.getString(cursor.getColumnIndexOrThrow("deathCause"));
                    cattle.dormId = cursor.getString(cursor.getColumnIndexOrThrow("dormId"));
                    cattle.cowshedName = cursor.getString(cursor.getColumnIndexOrThrow("cowshedName"));
                    cattle.carid = cursor.getString(cursor.getColumnIndexOrThrow("carid"));
                    cattles.add(cattle);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return cattles;
    }

    /**
     * Maps id, name and num only. A NULL num reads as 0.
     */
    @Override
    public List<OffLineBean> getOffLineList() {
        List<OffLineBean> offLineBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM off_line_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OffLineBean offLineBean = new OffLineBean();
                    offLineBean.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    offLineBean.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    offLineBean.num = cursor.getInt(cursor.getColumnIndexOrThrow("num"));
                    offLineBeans.add(offLineBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return offLineBeans;
    }

    /**
     * Deletes the counter row with this id. An unknown id deletes nothing.
     */
    @Override
    public void deleteOffLine(String id) {
        mDb.execSQL(" DELETE FROM off_line_table WHERE id = ?", new String[]{id});
    }

    /**
     * Saves a counter row, and an empty id is replaced by a new 32-character id. As in addLoadCar,
     * the generated id is not stored back on the bean.
     */
    @Override
    public void addOffLine(OffLineBean offLineBean) {
        if (offLineBean == null) return;
        ContentValues values = new ContentValues();

        if (TextUtils.isEmpty(offLineBean.id)) {
            values.put("id", getUUID());
        } else {
            values.put("id", offLineBean.id);
        }
        values.put("name", offLineBean.name);
        values.put("num", offLineBean.num);
        mDb.replace("off_line_table", null, values);
    }

    /**
     * An empty id is ignored. Otherwise num is bound as text and written to the matching row only.
     */
    @Override
    public void updateOffLineNum(String id, int num) {
        if (TextUtils.isEmpty(id)) return;
        mDb.execSQL("UPDATE off_line_table SET num = ? WHERE id = ?", new String[]{String.valueOf(num), id});
    }

    @Override
    public void updateLookCattlesNum(String id, int num) {

    }

    /**
     * Reads look_cattles_table into OffLineBean and fills time instead of name, because this table
     * stores a timestamp and no name.
     */
    @Override
    public List<OffLineBean> getLookCattlesList() {
        List<OffLineBean> offLineBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM look_cattles_table", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OffLineBean offLineBean = new OffLineBean();
                    offLineBean.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    offLineBean.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
                    offLineBean.num = cursor.getInt(cursor.getColumnIndexOrThrow("num"));
                    offLineBeans.add(offLineBean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return offLineBeans;
    }

    /**
     * Removes one look-cattles row by id.
     */
    @Override
    public void deleteLookCattles(String id) {
        mDb.execSQL(" DELETE FROM look_cattles_table WHERE id = ?", new String[]{id});
    }

    /**
     * Like addOffLine, but stores the current local time in place of a name. The time is also
     * written to the bean, so the caller keeps the timestamp that was saved.
     */
    @Override
    public void addLookCattles(OffLineBean offLineBean) {
        if (offLineBean == null) return;
        ContentValues values = new ContentValues();

        if (TextUtils.isEmpty(offLineBean.id)) {
            values.put("id", getUUID());
        } else {
            values.put("id", offLineBean.id);
        }
        values.put("num", offLineBean.num);
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        offLineBean.time = format.format(date);
        values.put("time", offLineBean.time);
        mDb.replace("look_cattles_table", null, values);
    }

    /**
     * Reads durg_list with category included. Rows are returned in the reverse of the cursor's
     * order.
     */
    @Override
    public List<VaccineItem> getVaccineList() {
        List<VaccineItem> vaccineItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM durg_list", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VaccineItem vaccineItem = new VaccineItem();
                    vaccineItem.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    vaccineItem.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    vaccineItem.dose = cursor.getString(cursor.getColumnIndexOrThrow("dose"));
                    vaccineItem.used = cursor.getString(cursor.getColumnIndexOrThrow("used"));
                    vaccineItem.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                    vaccineItems.add(vaccineItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        // Reversal happens after the finally block, so a query that fails partway returns its
        // partial list reversed as well.
        Collections.reverse(vaccineItems);
        return vaccineItems;
    }

    /**
     * Deletes by id alone, so every durg_list row with this id is removed.
     */
    @Override
    public void deleteVaccine(String id) {
        mDb.execSQL(" DELETE FROM durg_list WHERE id = ?", new String[]{id});
    }

    /**
     * Writes id, name, dose and used with replace. category is not written here, so when replace
     * creates a row, category gets the column default, and getVaccineList reads that value back.
     */
    @Override
    public void addVaccine(VaccineItem vaccineItem) {
        if (vaccineItem == null) return;
        ContentValues values = new ContentValues();

        values.put("id", vaccineItem.id);
        values.put("name", vaccineItem.name);
        values.put("dose", vaccineItem.dose);
        values.put("used", vaccineItem.used);
        mDb.replace("durg_list", null, values);
    }


    /**
     * Reads every saved drug row. dose is stored as text and parsed back into an integer. The
     * result is reversed, like getVaccineList.
     */
    @Override
    public List<DrugItem> getDrugItemList() {
        List<DrugItem> vaccineItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM cure_durg_list", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DrugItem vaccineItem = new DrugItem();
                    vaccineItem.setId( cursor.getString(cursor.getColumnIndexOrThrow("id")));
                    vaccineItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    vaccineItem.setSpec( cursor.getString(cursor.getColumnIndexOrThrow("spec")));
                    vaccineItem.setSpecName(cursor.getString(cursor.getColumnIndexOrThrow("specname")));
                    // Integer.valueOf throws on NULL or non-numeric text. For example, a dose of
                    // "2.5" stops the loop at that row through the catch, so only the rows before
                    // it are returned.
                    vaccineItem.setDose(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("dose"))));
                    vaccineItems.add(vaccineItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        Collections.reverse(vaccineItems);
        return vaccineItems;
    }

    /**
     * Both id and spec must match, so the same drug under another spec is kept.
     */
    @Override
    public void deleteDrugItem(String id, String spec) {
        mDb.execSQL(" DELETE FROM cure_durg_list WHERE id = ? and spec = ?", new String[]{id, spec});
    }

    /**
     * Uses insert rather than replace. If the row breaks a unique constraint, insert returns -1
     * and nothing changes, which is ignored here. Callers that want to change an existing id and
     * spec pair use upDrugItem.
     */
    @Override
    public void addDrugItem(DrugItem vaccineItem) {
        if (vaccineItem == null) return;
        ContentValues values = new ContentValues();

        values.put("id", vaccineItem.getId());
        values.put("name", vaccineItem.getName());
        // Concatenating with "" stores dose as text, for example 3 becomes "3". The getters expect
        // that form when they parse it back.
        values.put("dose", vaccineItem.getDose()+"");
        values.put("spec", vaccineItem.getSpec());
        values.put("specname", vaccineItem.getSpecName());
        mDb.insert("cure_durg_list", null, values);
    }


    /**
     * Updates only the dose of rows matching both id and spec. If no row matches, nothing is
     * written and nothing is reported.
     */
    @Override
    public void upDrugItem(DrugItem vaccineItem) {
        if (vaccineItem == null) return;
        mDb.execSQL("UPDATE cure_durg_list SET dose = ? WHERE id = ? AND spec = ?", new String[]{vaccineItem.getDose()+"", vaccineItem.getId(), vaccineItem.getSpec()});
    }


    /**
     * Same mapping as getDrugItemList() but limited to one id and spec pair and not reversed. An
     * empty result means no matching row or a failed read.
     */
    @Override
    public List<DrugItem> getDrugItemList(String id, String spec) {

        List<DrugItem> vaccineItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("SELECT * FROM cure_durg_list WHERE id = ? AND spec = ?", new String[]{id, spec});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DrugItem vaccineItem = new DrugItem();
                    vaccineItem.setId( cursor.getString(cursor.getColumnIndexOrThrow("id")));
                    vaccineItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    vaccineItem.setSpec( cursor.getString(cursor.getColumnIndexOrThrow("spec")));
                    vaccineItem.setSpecName(cursor.getString(cursor.getColumnIndexOrThrow("specname")));
                    vaccineItem.setDose(Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("dose"))));
                    vaccineItems.add(vaccineItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            doExceptionWork(e);
        } finally {
            closeCursor(cursor);
        }
        return vaccineItems;
    }


    /**
     * closeDb runs first, so any handle held earlier is closed before a new one is taken. If
     * getWritableDatabase throws, the error is only logged and mDb stays null.
     */
    private void getWriteDatabase() {
        closeDb();
        try {
            mDb = mDaoHelper.getWritableDatabase();
        } catch (Exception e) {
            doExceptionWork(e);
        }
    }

    /**
     * Logs under the tag Dao.class.toString(), the text "class " followed by the full class name.
     * The exception is not rethrown, so callers carry on with their default results.
     */
    public static void doExceptionWork(Exception e) {
        Log.e(Dao.class.toString(), e.toString());
    }

    /**
     * Accepts null because rawQuery may have thrown before a cursor existed, and the finally
     * blocks still call this.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
