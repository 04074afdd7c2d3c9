/*
 * Scan screen that starts from an ear-tag read. When the base scanner reports a tag, the activity
 * updates the scan status message and fetches that animal's details from the server through
 * CattleApi. On success it opens CureModCowDetailActivity with the returned record. The options
 * menu offers a second route, CureModBusinessCodeActivity, instead of scanning, and the home
 * button closes the screen.
 */
package com.android.meadow.app.cure;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

public class CureModCowScanActivity extends ScanBaseActivity {
    private AlertDialog dialog = null;
    private DetailCattle detailCattle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request mode is assigned before super.onCreate runs, so it is already in place while
        // the base activity sets itself up.
        this.mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        detailCattle = new DetailCattle();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_next);
        // Reuses the shared next-menu layout but swaps its icon, so the button reads as the
        // business-code entry rather than a plain next step.
        menuItem.setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_next:
                Intent intent = new Intent(this, CureModBusinessCodeActivity.class);
                startActivity(intent);
                break;
        }
        return true;
    }





    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        // The title and offset are set before super.setupActionBar, so they are in place when the
        // base method runs.
        this.titleOffset = 45;
        super.setupActionBar();
    }

    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void onScanSuccess(final String epcString) {
        // A tag read that arrives after the activity has begun finishing is dropped, so no request
        // or new screen starts from a closing activity.
        if (!isFinishing()) {
            detailCattle.setRfid(epcString);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second read while a lookup already shows Doing or Redoing switches the
                    // message to Redoing; any other state, such as Done, starts over at Doing.
                    if (type == MessageType.Doing || type == MessageType.Redoing) {
                        requestMessageChange(MessageType.Redoing);
                    } else {
                        requestMessageChange(MessageType.Doing);
                    }

                    // The raw tag string from the reader is the lookup key for the detail request.
                    CattleApi.cattleApiCattleDetail(CureModCowScanActivity.this, epcString, new DialogCallback<LzyResponse<DetailCattle>>(CureModCowScanActivity.this, true) {
                        @Override
                        public void onSuccess(final LzyResponse<DetailCattle> detailCattleLzyResponse, Call call, Response response) {
                            runOnUiThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  requestMessageChange(MessageType.Done);
                                                  Intent intent = new Intent(CureModCowScanActivity.this, CureModCowDetailActivity.class);
                                                  // The extra is stored as Serializable under
                                                  // "DETAIL_CATTLE", the key the detail screens read
                                                  // with getSerializableExtra.
                                                  intent.putExtra("DETAIL_CATTLE", (Serializable) detailCattleLzyResponse.info);
                                                  startActivity(intent);
                                              }
                                          }
                            );
                        }
                    });
                }
            });
        }
    }

}
