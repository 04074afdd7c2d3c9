package com.android.meadow.app.bean;

import java.util.List;

/**
 * 防疫记录
 */

public class RecordAntiepidemicBean {

    /**
     * eventType : 免疫
     * diseaseName : 口蹄疫
     * photo : ["file","file2"]
     * antiepidemicName : 防疫名称
     * remark : 备注
     */

    public String eventType;
    public String diseaseName;
    public String time;
    public String antiepidemicName;
    public String prescriber;
    public String remark;
    public List<String> photo;
    /**
     * This class serves both as the wrapper, through result, and as each record. drugList holds
     * DrugBean entries.
     */
    public List<RecordAntiepidemicBean> result;
    public List<DrugBean> drugList;

}
