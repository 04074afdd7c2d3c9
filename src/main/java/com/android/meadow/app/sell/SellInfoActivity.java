/*
 * Sale-information screen for one animal passed in the CATTLE_INFO extra. The user picks a sale
 * reason from the dictionary list and may type a remark. The "next" menu item checks that a reason
 * was chosen, queues a SellCattle holding the animal's RFID and the remark in the local database,
 * and opens SellSucceedActivity. Only the RFID and the remark are stored; the chosen reason is not
 * copied to the SellCattle.
 */
package com.android.meadow.app.sell;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattle;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * SellInfoActivity
 */
public class SellInfoActivity extends AppBaseActivity {

    private TextView cause;

    private EditText comment;

    private View causeLayout;

    private int selectedIndex = 0;
    /**
     * Sale reasons from the dictionary, shown as the single-choice list. selectedIndex indexes
     * into this array.
     */
    private CharSequence[] CAUSE = DictionaryHelper.get().getSaleReasons();

    private Cattle cattleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_info);

        cattleInfo = (Cattle) getIntent().getSerializableExtra("CATTLE_INFO");

        cause = (TextView) findViewById(R.id.sell_info_text_cause);
        comment = (EditText) findViewById(R.id.sell_info_edit_comment);
        causeLayout = findViewById(R.id.sell_info_layout_cause);
        causeLayout.setOnClickListener(new View.OnClickListener() {
            // Holds the ticked item until "确定" is pressed, so "取消" keeps the earlier choice.
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                // Starts from the last confirmed choice, so a pick that was ticked and then
                // cancelled is not shown next time.
                tempSelect = selectedIndex;
                new AlertDialog.Builder(SellInfoActivity.this)
                        .setTitle("请选择")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = tempSelect;
                                cause.setText(CAUSE[selectedIndex]);
                                Toast.makeText(SellInfoActivity.this, CAUSE[selectedIndex], Toast.LENGTH_SHORT).show();
                            }
                        }).setSingleChoiceItems(CAUSE, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tempSelect = which;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });

        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the "next" action that onOptionsItemSelected handles under R.id.menu_next.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                // A reason counts as chosen only when the cause text is neither blank nor still
                // the "请选择" prompt. Otherwise focus moves to the field, a toast is shown, and
                // false is returned without saving.
                if ("".equals(cause.getText().toString().trim()) || "请选择".equals(cause.getText().toString().trim())) {
                    cause.clearFocus();
                    cause.requestFocus();
                    Toast.makeText(getApplicationContext(), "请选择出售原因！", Toast.LENGTH_LONG).show();
                    return false;
                }

                SellCattle sellCattle = new SellCattle();
                // The screen must be started with a CATTLE_INFO extra, because cattleInfo is
                // dereferenced here.
                sellCattle.setRfid(cattleInfo.getRfid());
                sellCattle.setRemark(comment.getText().toString());
                // Stored, as SellDetailActivity does, for the list of the next screen and the sale.
                Dao<SellCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), SellCattle.class);
                try {
                    dao.createOrUpdate(sellCattle);
                } catch (SQLException e) {
                    e.printStackTrace();
                    // If the write fails, the error is logged and the screen stays open without
                    // moving on.
                    return false;
                }
                final Intent intent = new Intent(this, SellSucceedActivity.class);
                // This screen is not finished, so Back from the next screen returns here.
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
        actionBar.setTitle("出售信息");
        // The offset is set before the parent's setupActionBar runs.
        titleOffset = 45;

        super.setupActionBar();
    }
}
