package com.android.meadow.app.data;

/**
 * Request body of a hand-over to an outside receiver (api/ExternalTransfer/Pickup or /Arrival):
 * the fields of an inside hand-over plus the voucher photo.
 */
public class TransferBatch extends InTransferBatch {
    /** Server name of the uploaded voucher photo. */
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
