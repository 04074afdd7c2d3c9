package com.android.meadow.app.cure;

import android.content.Context;

import com.android.meadow.app.adapter.BusinessCodeListAdapter;

/**
 * Lists the cattle of a treatment case as numbered lines with their business codes.
 */
public class CureCattleListAdapter extends BusinessCodeListAdapter<CureCattle> {

    public CureCattleListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String businessCode(CureCattle cattle) {
        return cattle.getBusinessCode();
    }
}
