/*
 * Groups several Lose entries under one remark as a single HttpRequest.PostObject; gang is null
 * until setGang runs.
 */
package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

import java.util.List;

public class GangLose extends HttpRequest.PostObject {
    private List<Lose> gang = null;

    private  String remark;

    public List<Lose> getGang() {
        return gang;
    }

    public void setGang(List<Lose> gang) {
        this.gang = gang;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
