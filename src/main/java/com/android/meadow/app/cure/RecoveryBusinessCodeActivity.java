/*
 * Business-code entry point for the recovery flow; it opens the recovery detail screen for the
 * cattle record the base activity resolves.
 */
package com.android.meadow.app.cure;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class RecoveryBusinessCodeActivity extends BusinessCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, RecoveryCowDetailActivity.class);
        // The record is passed under the same "DETAIL_CATTLE" key the scan screen uses.
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(intent);
    }
}
