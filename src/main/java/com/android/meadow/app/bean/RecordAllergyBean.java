package com.android.meadow.app.bean;

import java.util.List;

/**
 * 药物记录
 */

public class RecordAllergyBean {

    /**
     * drugName : 过敏药物1
     * careTypeName : 院内
     * remark : 过敏源1
     */

    public String drugName;
    public String careTypeName;
    public String time;
    public String remark;
    /**
     * The same type nests here, so one class parses both the list and its items.
     */
    public List<RecordAllergyBean> result;
}
