package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

import java.util.List;

/**
 * Request body of a hand-over inside the farm (api/InternalTransfer/Handing, /Out or /In).
 */
public class InTransferBatch extends HttpRequest.PostObject {
    private List<TransferRecord> cattles;
    private int count;
    /** The receiver's name, shown on the end screen. */
    private String receiveName;
    /** The receiver's login name. */
    private String receiver;
    /** Id of the dispatch record, when there is one. */
    private String dispatch;
    /** The sender's name. */
    private String transferName;

    public List<TransferRecord> getCattles() {
        return cattles;
    }

    public void setCattles(List<TransferRecord> cattles) {
        this.cattles = cattles;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getDispatch() {
        return dispatch;
    }

    public void setDispatch(String dispatch) {
        this.dispatch = dispatch;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }
}
