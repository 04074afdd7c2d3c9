/*
 * Fetches the signed-in user's cattle from the server, counts them into seven groups by the text
 * of each animal's moonsage field, and shows each count. Confirming opens the identity-confirm
 * screen, passing along the dispatch record and the RFID list gathered from the response. onCreate
 * wires the views and the button, then calls requestCattle. The response listener fills cattleList
 * and rfidList on the UI thread. Until that list arrives and is non-empty, the button only shows a
 * toast.
 */
package com.android.meadow.app.quicktransfer;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;

public class QuickTransferCattleCountActivity extends AppBaseActivity {

    /**
     * Read from the DISPATCH_RECORD extra and passed on unchanged to the next screen. It is null
     * when this screen is started without that extra, as the dispatch list does for users whose
     * title does not match.
     */
    private DispatchRecord dispatchRecord;
    /**
     * Stays null until the cattle request answers, and the confirm guard relies on that to block
     * navigation before data exists.
     */
    private CattleList cattleList = null;

    private TextView countTextno;
    private TextView countText0;
    private TextView countText0semi;
    private TextView countText2;
    private TextView countText2semi;
    private TextView countText8;
    private TextView countText14;

    private Button confirmButton;

    /**
     * Gets one RFID per animal in response order. It is handed to the next screen under the "rfid"
     * key.
     */
    private ArrayList<String> rfidList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_transfer_cattle_count);

        dispatchRecord = (DispatchRecord) getIntent().getSerializableExtra("DISPATCH_RECORD");

        countTextno = (TextView) findViewById(R.id.quicktransfer_count_no);
        countText0 = (TextView) findViewById(R.id.quicktransfer_count_0);
        countText0semi = (TextView) findViewById(R.id.quicktransfer_count_0_semi);
        countText2 = (TextView) findViewById(R.id.quicktransfer_count_2);
        countText2semi = (TextView) findViewById(R.id.quicktransfer_count_2_semi);
        countText8 = (TextView) findViewById(R.id.quicktransfer_count_8);
        countText14 = (TextView) findViewById(R.id.quicktransfer_count_14);

        confirmButton = (Button) findViewById(R.id.quicktransfer_count_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers both the request still pending (null) and an owner with no cattle (size
                // 0).
                if (cattleList == null || cattleList.size() == 0) {
                    ToastUtil.show(mContext, "牛列表为空");
                    return;
                }

                Intent intent = new Intent(QuickTransferCattleCountActivity.this, QuickTransferIdentityConfirmActivity.class);

                intent.putExtra("DISPATCH_RECORD", dispatchRecord);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("rfid", rfidList);
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        requestCattle();

        setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("名下牛数量");
        super.setupActionBar();
    }

    private void requestCattle() {
        // The owner id is USER_GUID from the "AD-" preferences, or an empty string if absent.
        // Because that is never null, the helper always adds it as the ownerId parameter.
        QuickTransferHelper.cattleList(this, getSharedPreferences("AD-", Context.MODE_PRIVATE).getString("USER_GUID", ""), new ForgroundRequestListener<CattleList>(this, true, getString(R.string.common_please_wait)) {

            @Override
            public void onRequestResult(final CattleList result) {
                // The counts and the fields are set inside runOnUiThread, because they change
                // views and state read by the button's click handler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cattleList = result;
                        int o_no = 0;
                        int o_0 = 0;
                        int o_0_semi = 0;
                        int o_2 = 0;
                        int o_2_semi = 0;
                        int o_8 = 0;
                        int o_14 = 0;
                        for (Cattle c : result) {
                            rfidList.add(c.getRfid());
                            String moonSage = c.getMoonsage();
                            // Branches are tested in order and the first match wins. For example,
                            // "2半" counts as o_2_semi and "20" as o_2, while "14…" passes the 0, 2
                            // and 8 tests and lands in o_14. A value that matches no prefix is not
                            // counted, so the seven totals can add up to less than the list size.
                            if (moonSage.startsWith("不可")) {
                                o_no++;
                            } else if (moonSage.startsWith("0")) {
                                if (moonSage.contains("半")) {
                                    o_0_semi++;
                                } else {
                                    o_0++;
                                }
                            } else if (moonSage.startsWith("2")) {
                                if (moonSage.contains("半")) {
                                    o_2_semi++;
                                } else {
                                    o_2++;
                                }
                            } else if (moonSage.startsWith("8")) {
                                o_8++;
                            } else if (moonSage.startsWith("14")) {
                                o_14++;
                            }
                        }
                        // Each label shows the count followed by a unit suffix, for example 3
                        // becomes "3头".
                        countTextno.setText(o_no + "头");
                        countText0.setText(o_0 + "头");
                        countText0semi.setText(o_0_semi + "头");
                        countText2.setText(o_2 + "头");
                        countText2semi.setText(o_2_semi + "头");
                        countText8.setText(o_8 + "头");
                        countText14.setText(o_14 + "头");
                    }
                });
            }
        });
    }
}
