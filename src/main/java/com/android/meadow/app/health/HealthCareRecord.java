/*
 * Serializable payload for one health-care submission: the chosen methods, the RFIDs of the cattle
 * covered and a remark. Serializable lets it travel in intent extras and be stored by SysUtils
 * between screens.
 */
package com.android.meadow.app.health;

import com.android.meadow.app.data.Dictionary;
import com.android.meadow.services.http.HttpRequest;

import java.io.Serializable;
import java.util.List;

public class HealthCareRecord extends HttpRequest.PostObject implements Serializable {
    public List<Dictionary> methods;
    public List<String> cattles;
    public String remark;       //备注

    public List<Dictionary> getMethods() {
        return methods;
    }

    public void setMethods(List<Dictionary> methods) {
        this.methods = methods;
    }

    public List<String> getCattles() {
        return cattles;
    }

    public void setCattles(List<String> cattles) {
        this.cattles = cattles;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
