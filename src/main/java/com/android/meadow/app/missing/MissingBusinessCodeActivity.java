package com.android.meadow.app.missing;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;

public class MissingBusinessCodeActivity extends BusinessCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(MissingBusinessCodeActivity.this, MissingDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        MissingBusinessCodeActivity.this.startActivity(intent);
    }
}
