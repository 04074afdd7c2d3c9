package com.android.meadow.app.data;

import com.android.meadow.app.sell.SellCattle;
import com.android.meadow.services.http.HttpRequest;

import java.util.List;

/**
 * Request body of a sale (api/SaleRecord). partyA is the buyer, partyB the seller, saleReason the
 * id of the dictionary entry and file the server name of the voucher photo.
 */
public class SaleRecord extends HttpRequest.PostObject {
    private int amount;
    private List<SellCattle> cattle;
    private String partyA;
    private String partyB;
    private String saleReason;
    private String file;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<SellCattle> getCattle() {
        return cattle;
    }

    public void setCattle(List<SellCattle> cattle) {
        this.cattle = cattle;
    }

    public String getPartyA() {
        return partyA;
    }

    public void setPartyA(String partyA) {
        this.partyA = partyA;
    }

    public String getPartyB() {
        return partyB;
    }

    public void setPartyB(String partyB) {
        this.partyB = partyB;
    }

    public String getSaleReason() {
        return saleReason;
    }

    public void setSaleReason(String saleReason) {
        this.saleReason = saleReason;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
