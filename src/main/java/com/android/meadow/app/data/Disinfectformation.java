/*
 * Holds one disinfection entry as an HttpRequest.PostObject: a type code, the operation time as an
 * already formatted string, a remark and a list of DisinfectObjectVo items. Unlike the
 * Jackson-annotated classes beside it, it has no ignoreUnknown setting and is not Serializable.
 * Every field is null until its setter runs.
 */
package com.android.meadow.app.data;

import com.android.meadow.app.bean.DisinfectObjectVo;
import com.android.meadow.services.http.HttpRequest;

import java.util.List;

public class Disinfectformation extends HttpRequest.PostObject {

    private String disinfectTypeCode;
    private String operateTimeStr;
    private String remark;
    private List<DisinfectObjectVo> disinfectObjectVoList;

    public String getDisinfectTypeCode() {
        return disinfectTypeCode;
    }

    public String getOperateTimeStr() {
        return operateTimeStr;
    }


    public String getRemark() {
        return remark;
    }

    public List<DisinfectObjectVo> getDisinfectObjectVoList() {
        return disinfectObjectVoList;
    }

    public void setDisinfectTypeCode(String disinfectTypeCode) {
        this.disinfectTypeCode = disinfectTypeCode;
    }

    public void setOperateTimeStr(String operateTimeStr) {
        this.operateTimeStr = operateTimeStr;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDisinfectObjectVoList(List<DisinfectObjectVo> disinfectObjectVoList) {
        this.disinfectObjectVoList = disinfectObjectVoList;
    }
}
