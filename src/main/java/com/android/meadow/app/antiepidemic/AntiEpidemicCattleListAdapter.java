package com.android.meadow.app.antiepidemic;

import android.content.Context;

import com.android.meadow.app.adapter.BusinessCodeListAdapter;

/**
 * Lists the anti-epidemic cattle as numbered lines with their business codes.
 */
public class AntiEpidemicCattleListAdapter extends BusinessCodeListAdapter<AntiEpidemicCattle> {

    public AntiEpidemicCattleListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String businessCode(AntiEpidemicCattle cattle) {
        return cattle.getBusinessCode();
    }
}
