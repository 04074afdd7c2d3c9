package com.android.meadow.app.data;

import com.android.meadow.services.http.HttpRequest;

import java.util.List;

/**
 * Request body of the older purchase flow (cattle/buyCattle.json): the cattle entered, their count
 * and the server name of the uploaded voucher photo.
 */
public class PurchaseBatch extends HttpRequest.PostObject {
    private List<Cattle> cattles;
    private int count;
    private String file;

    public List<Cattle> getCattles() {
        return cattles;
    }

    public void setCattles(List<Cattle> cattles) {
        this.cattles = cattles;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
