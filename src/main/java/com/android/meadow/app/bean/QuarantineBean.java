package com.android.meadow.app.bean;

import java.util.List;

public class QuarantineBean {

    /**
     * quarantineId : 2
     * sampleCode : 7298348439219
     * quarantineTime : 11
     * quarantineResult : 1
     * inspector : 11
     * inspectTime : 11
     * positiveNum : null
     * quarantineNum : 1
     * sampleNum : 1
     * remark : 22
     * quarantineType : null
     * objectId : 02DF8AA8A89B4A5892AB49C93AE31187
     * quarantineCode : null
     * reportType : 1
     */

    public String quarantineId;
    public String sampleCode;
    public String quarantineTime;
    public String quarantineResult;
    public String inspector;
    public String inspectTime;

    public String remark;
    public String quarantineType;
    public String objectId;
    public String createTime;
    public String quarantineCode;
    public String reportType;


    /**
     * Integer rather than int, so that a null from the server, like positiveNum in the sample
     * above, stays null instead of turning into 0.
     */
    public Integer positiveNum;//">"+"阳性数"


    public Integer quarantineNum;//"检疫头数"
    public Integer sampleNum;//"化验样本数"

    public List<Path> photos;//图片集合

    public class Path{

        public String path;//图片地址

    }

}
