/*
 * Holds three lists of key/value maps for type, report and result, each entry kept as a raw map.
 */
package com.android.meadow.app.bean;

import java.util.List;
import java.util.Map;

public class QuarantineenumBean {

    /**
     * type : 免疫检疫类型   1
     * report : 上报类型   2
     * result : 免疫检疫结果   3
     */


    public List<Map<String, Object>> type;
    public List<Map<String, Object>> report;
    public List<Map<String, Object>> result;


}
