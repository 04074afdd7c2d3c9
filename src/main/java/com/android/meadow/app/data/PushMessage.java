/*
 * Carries one reply about a hand-over as plain strings: the sender and receiver usernames, the
 * reply status, a business code and a remark. All of them are sent as set, with no checking here.
 */
package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

/**
 * A message to the other side of a hand-over (api/TransferStatus): status is Received or Declined.
 */
public class PushMessage extends HttpRequest.PostObject {
    private String toUsername;
    private String fromUsername;
    private String status;
    /**
     * A cattle's business code, the same kind of value that serves as the row id of the local
     * handed-over and received cattle tables.
     */
    private String businessCode;
    private String remark;

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
