/*
 * Holds the database file name, the schema version and, per table, the table name and column-name
 * strings used to build and migrate the schema. Raising DAO_VERSION makes SQLiteOpenHelper call
 * onUpgrade on installs that have an older version. Each nested class groups the names for one
 * table, and these strings are what end up stored in users' databases.
 */
package com.android.meadow.app.dao;

public class DaoConstants {
    /**
     * Version 6 is the target of the migration chain; versions 1 to 5 each have a migration step,
     * and a new version needs both this bump and a matching step.
     */
    public static final int DAO_VERSION = 6;
    public static final String DAO_NAME = "meadow.db";


    /**
     * Keyed by ID; longitude, latitude and radius are declared as text columns, not numbers.
     */
    public static final class CattleFarmTable {

        public static final String TABLE_NAME  = "cattle_farm_table";
        public static final String ID          = "id";//场id
        public static final String ADDRESS     = "address";//地址
        public static final String CONTACT_NAME= "contactName";//联系人
        public static final String LONGITUDE   = "longitude";//经度
        public static final String LATITUDE    = "latitude";//纬度
        public static final String NAME        = "name";//场名
        public static final String PHONEWORK    = "phoneWork";//电话号
        public static final String RADIUS      = "radius";//半径
        public static final String CUST_NAME   = "custName";//场标识
    }

    /**
     * Keyed by TASK_ID; NUM and SHIPPED_QUANTITY default to 0.
     */
    public static final class TaskTable{
        public static final String TABLE_NAME  = "task_table";
        public static final String TASK_ID          = "taskid";
        public static final String CATTLE_FARM_ID     = "cattleFarm";
        public static final String CATTLE_FARM_NAME= "cattleFarmName";
        public static final String TERMINI_FARM   = "terminiFarm";
        public static final String NUM    = "num";
        public static final String SHIPPED_QUANTITY    = "shippedQuantity";

    }


    /**
     * Keyed by CAR_ID alone. TYPE_ID and TERMINI_FARM were added by the step that upgrades from
     * version 4.
     */
    public static final class LoadCarTable{
        public static final String TABLE_NAME  = "load_car_table";
        public static final String TASK_ID = "taskid";
        public static final String CAR_ID="carid";
        public static final String WITHCAR="withcar";
        public static final String CAR_CODE="carcode";
        public static final String DRIVER_NAME="drivername";
        public static final String CONTACT_WAY="contactway";
        public static final String NUM    = "num";
        public static final String IS_EDIT    = "isedit";
        public static final String CREATE_TIME    = "createtime";
        public static final String FARM_ID    = "farmid";
        public static final String FARM_NAME    = "farmname";
        public static final String TYPE_ID    = "typeid";
        public static final String TERMINI_FARM   = "terminifarm";//终点场
    }

    /**
     * Its primary key is declared through CattleFarmTable.ID, which is the same string "id" as
     * this class's ID, so the two constants must stay equal. The table is created by the steps
     * that upgrade from versions 1 and 2.
     */
    public static final class OffLineTable{
        public static final String TABLE_NAME  = "off_line_table";
        public static final String ID = "id";//订单id
        public static final String NUM = "num";//总头数
        public static final String NAME    = "name";
    }

    /**
     * Keyed like OffLineTable through CattleFarmTable.ID; the table is created when upgrading from
     * version 4.
     */
    public static final class LookCattesTable{
        public static final String TABLE_NAME  = "look_cattles_table";
        public static final String ID = "id";//订单id
        public static final String NUM = "num";//总头数
        public static final String TIME    = "time";//下载时 间
    }

    /**
     * Keyed by RFID. DEATH_CAUSE was added when upgrading from version 1, and DORM_ID,
     * COWSHED_NAME and CAR_ID when upgrading from version 3.
     */
    public static final class CattleTable{
        public static final String TABLE_NAME  = "cattle_table";
        public static final String TASK_ID     = "taskid";//任务订单
        public static final String RFID        ="rfid";//RFID1 标签
        public static final String CATTLE_FARM_ID ="cattleFarmId";//牧场Id
        public static final String CATTLE_ID ="cattleid";//牛id
        public static final String BODY_LENGTH ="bodyLength";//体长
        public static final String BREED ="breed";//品种编号
        public static final String BREED_NAME ="breedname";//品种名称
        public static final String BUSINESS_CODE ="businessCode";//购买证
        public static final String CHEST_BOTTOM ="chestBottom";//胸深
        public static final String CHEST_WIDTH ="chestWidth";//胸围
        public static final String DATE_OF_BIRTH ="dateOfBirth";//出生日期
        public static final String GENDER ="gender";//性别1：公，2：母，3 ：阉割公，4 ：阉割母
        public static final String MIDWIFE ="midwife";//助产员
        public static final String WEIGHT_ON_BIRTH ="weightOnBirth";//出生体重
        public static final String HEIGHT ="height";//体高
        public static final String DIOPTER ="diopter";//屈光度
        public static final String BEESTINGS ="beestings";
        public static final String IS_UPLOAD ="isUpload";//上传
        public static final String STATUS ="status";//存栏状态
        public static final String PHOTO ="photo";//照片
        public static final String CAR_ID ="carid";
        public static final String MOONS_AGE ="moonsage";//胎次
        public static final String REMARK ="remark";//备注
        public static final String LATEST_WEIGHT ="latestWeight";//最近体重
        public static final String OWNER ="owner";//主人
        public static final String ADAPTER_PHOTO ="adapterPhoto";//接种疫苗返回的照片
        public static final String DEATH_CAUSE = "deathCause";//死亡原因
        public static final String PATHS = "paths";// 照片地址集合
        public static final String DORM_ID = "dormId";
        public static final String COWSHED_NAME = "cowshedName";
    }

    /**
     * Table names are stored in existing databases, so changing "durg_list" or "cure_durg_list"
     * would point the code at tables that older installs do not have.
     */
    public static final class DrugList {
        public static final String TABLE_NAME = "durg_list";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String USED = "used";
        public static final String DOSE = "dose";
        public static final String CATEGORY = "category";
    }

    /**
     * Keyed by the pair of ID and SPEC, so the same id can appear once for each spec.
     */
    public static final class CureDrugList {
        public static final String TABLE_NAME = "cure_durg_list";
        public static final String ID = "id";
        public static final String NAME ="name";
        public static final String DOSE = "dose";
        public static final String SPECNAME = "specname";
        public static final String SPEC = "spec";
        public static final String DRUGCATEGORYNAME = "drugcategoryname";
        public static final String DRUGCATEGORYID = "drugcategoryid";
    }
}
