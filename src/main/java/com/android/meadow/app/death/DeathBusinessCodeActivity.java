/*
 * Takes the DetailCattle passed to onRequest and opens the death detail screen with it.
 */
package com.android.meadow.app.death;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class DeathBusinessCodeActivity extends BusinessCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(this, DeathCowDetailActivity.class);
        // This is the same "DETAIL_CATTLE" key that DeathCowDetailActivity reads and passes on to
        // the record screen.
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        startActivity(intent);
    }
}
