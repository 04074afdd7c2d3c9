package com.android.meadow.api;

/**
 * 任务类型
 */
public class TaskType {
    //分配牛只 (场内派牛)
    public static final int ASSIGN_TASK_INFARM=1;
    //分配牛只 (场外派牛)
    public static final int ASSIGN_TASK_OUTFARM=2;
    //销售 (牛交货)
    public static final int SELL_CATTLE_TASK=3;
    //调拨 (牛交货)
    public static final int DISPATCH_CATTLE_TASK=4;
    //采购 (牛交货)
    public static final int BUY_CATTLE_TASK=5;
    //采购 (生成入场)
    public static final int BUY_PUTAWAY_CATTLE_TASK=6;
    //调拨 (场外生成入场)
    public static final int DISPATCH_OUTFARM_PUTAWAY_CATTLE_TASK=7;
    //调拨 (场内生成入场)
    public static final int DISPATCH_INFARM_PUTAWAY_CATTLE_TASK=8;
    //死亡申请
    public static final int DEAHT_APPLY_CATTLE_TASK=9;
    //淘汰申请
    public static final int OUT_APPLY_CATTLE_TASK=10;
    //重置编号
    public static final int RESET_CATTLE_CODE=11;
    //细节查看
    public static final int LOOK_CATTLE_INFO=12;
    //RFID 制作
    public static final int RFID_PRODUCTION=13;
    //清点
    public static final int INVENTORY_CATTLE_TASK=14;
    //隔离牛群
    public static final int QUARANTINE_CATTLE_TASK=15;
    //防疫
    public static final int ANTIEPIDEMIC_CATTLE = 100;
    //保健
    public static final int HEALTH_CATTLE = 101;
    //快速扫描查看
    public static final int SCAN_LOOK_CATTLE = 102;
    //加工厂称重
    public static final int PROCESSING_PLANT_WEIGH = 103;
    //单头牛体尺采集
    public static final int SINGLE_COW = 104;
}
