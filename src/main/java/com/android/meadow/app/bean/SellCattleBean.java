/*
 * Carries one sale application: quarantine link, buyer, reason, prices, contact details, count and
 * photos. Prices and weight are held as text, applyCount is an Integer so it can be null, and each
 * photo is a raw key/value map.
 */
package com.android.meadow.app.bean;

import java.util.List;
import java.util.Map;

/**
 * 添加出售申请实体
 */
public class SellCattleBean {
    public String quarantineId;
    public String quarantineCode;
    public String applyCode;
    public String buyerId;
    public String saleReason;
    public String reportTypeName;//">"+"检疫类型"
    public String resultName;//检疫结果
    public String sellTime;//"检疫时间"
    public String statusName;//申办类型;
    public String liveWeightPrice;
    public String totalPrice;
    public String contactName;//联系人
    public String contactTel;//联系电话
    public String sellReasonName;//出售原因
    public Integer applyCount;//申请数量

    public String remark;//备注
    public String weight;//活重
    public String createTime;//创建时间


    public List<Map<String,Object>> photos;//图片
}
