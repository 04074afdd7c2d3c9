/*
 * A two-field request body: the id of the owner whose cattle are all reported lost, and a remark.
 * Both are plain strings, sent as set.
 */
package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

/**
 * Request body reporting all cattle of one owner lost (api/Cattle/LoseByOwner).
 */
public class LoseOwner extends HttpRequest.PostObject {
    private String ownerId;
    private String remark;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
