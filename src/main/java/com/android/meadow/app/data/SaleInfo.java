package com.android.meadow.app.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The sale application of a task (dispatch/saleApplyInfo.json): head count and remark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleInfo {
    private int num;
    private String remark;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
