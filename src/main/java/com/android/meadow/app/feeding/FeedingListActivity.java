package com.android.meadow.app.feeding;

import android.os.Bundle;

/**
 * Entry of the feeding-modify flow, opened after a cow has been scanned or found by code. It is
 * MonthSelectActivity under the name that flow starts: pick the month-age group, then set the
 * feed amounts again in FeedSelectActivity.
 */
public class FeedingListActivity extends MonthSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
