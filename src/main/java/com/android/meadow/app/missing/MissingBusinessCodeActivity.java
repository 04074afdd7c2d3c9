/*
 * Reuses the shared business-code entry screen for the lost-cattle flow. The base posts the
 * resolved tag as an EvenBusinessCodeToRfid event. This screen subscribes to that event, fetches
 * the cattle details for the tag through MissingHelper.cattleDetail, and opens
 * MissingDetailActivity with the result.
 */
package com.android.meadow.app.missing;

import android.content.Intent;
import android.os.Bundle;

import com.android.meadow.app.Event.EvenBusinessCodeToRfid;
import com.android.meadow.app.R;
import com.android.meadow.app.common.BusinessCodeActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MissingBusinessCodeActivity extends BusinessCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No scan screen lies below this one to take the tag the base posts, so it takes it itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy pairs with the register in onCreate, so events are received
        // even while the screen is stopped.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus runs this on the posting thread; the UI work is posted
     * separately.
     */
    @Subscribe
    public void onReceiveEven(EvenBusinessCodeToRfid even) {
        MissingHelper.cattleDetail(getApplication(), even.Rfid, new ForgroundRequestListener<DetailCattle>(this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(final DetailCattle result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRequest(result);
                    }
                });
            }
        });
    }

    @Override
    protected void onRequest(DetailCattle detailCattle) {
        Intent intent = new Intent();
        intent.setClass(MissingBusinessCodeActivity.this, MissingDetailActivity.class);
        intent.putExtra("DETAIL_CATTLE", detailCattle);
        MissingBusinessCodeActivity.this.startActivity(intent);
    }
}
