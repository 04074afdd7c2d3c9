package com.android.meadow.app.cowpurchase;

import android.content.Context;

import com.android.meadow.app.adapter.BusinessCodeListAdapter;
import com.android.meadow.app.data.Cattle;

/**
 * Lists the stored purchase cattle as numbered lines with their business codes.
 */
public class CowListAdapter extends BusinessCodeListAdapter<Cattle> {

    public CowListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String businessCode(Cattle cattle) {
        return cattle.getBusinessCode();
    }
}
