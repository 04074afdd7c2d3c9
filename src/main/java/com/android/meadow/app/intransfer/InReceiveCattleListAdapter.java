package com.android.meadow.app.intransfer;

import android.content.Context;

import com.android.meadow.app.adapter.BusinessCodeListAdapter;

/**
 * Lists the cattle received in an internal transfer as numbered lines with their business codes.
 */
public class InReceiveCattleListAdapter extends BusinessCodeListAdapter<InReceiveCattle> {

    public InReceiveCattleListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String businessCode(InReceiveCattle cattle) {
        return cattle.getBusinessCode();
    }
}
