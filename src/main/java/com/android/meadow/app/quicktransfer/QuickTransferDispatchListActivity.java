/*
 * Lists dispatch records for escort users and opens the cattle-count screen for the record tapped.
 * onCreate reads the stored user title. Only the matching title loads records; any other title
 * forwards straight to the count screen without a record and closes this one.
 * requestDispatchRecord, also reached through the refresh menu item, replaces the adapter's
 * contents on the UI thread. It shows a dialog instead when the batch or its items are null or
 * empty.
 */
package com.android.meadow.app.quicktransfer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.DispatchRecord;
import com.android.meadow.app.transfer.DispatchRecordListAdapter;
import com.android.meadow.services.http.ForgroundRequestListener;

public class QuickTransferDispatchListActivity extends AppBaseActivity {

    private ListView mListView;
    private DispatchRecordListAdapter adapter;
    private DispatchBatch dispatchBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_transfer_dispatch_list);
        setupActionBar();
        mListView = (ListView) findViewById(R.id.transfer_dispatch_list);
        adapter = new DispatchRecordListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is sent as the DISPATCH_RECORD extra, which the count screen reads
                // and forwards.
                DispatchRecord item = (DispatchRecord) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("DISPATCH_RECORD", item);
                intent.setClass(QuickTransferDispatchListActivity.this, QuickTransferCattleCountActivity.class);
                startActivity(intent);
            }
        });

        // An empty default means a user with no stored title takes the non-escort branch.
        String user_info_title = getSharedPreferences("AD-", Context.MODE_PRIVATE).getString("USER_INFO_TITLE", "");

        if (user_info_title.equals("押运员")) {
            requestDispatchRecord();
        } else {
            // No DISPATCH_RECORD extra is added here, so the count screen's record is null.
            // Calling finish keeps this screen out of the back stack.
            startActivity(new Intent(this, QuickTransferCattleCountActivity.class));
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // This reuses the generic next item and only swaps its icon. onOptionsItemSelected maps
        // menu_next to refresh.
        MenuItem refresh = menu.findItem(R.id.menu_next);
        refresh.setIcon(R.drawable.icon_refresh);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                refresh();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("押运任务");
        // Assigned before super.setupActionBar(), so the inherited field already holds 45 when the
        // base setup runs.
        titleOffset = 45;
        super.setupActionBar();
    }

    private void requestDispatchRecord() {

        final ForgroundRequestListener<DispatchBatch> listener = new ForgroundRequestListener<DispatchBatch>(this, true, getString(R.string.common_please_wait)) {

            @Override
            public void onRequestResult(final DispatchBatch result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchBatch = result;
                        // Checks run left to right, so a null batch never has getItems called on
                        // it. In this branch the adapter is left untouched, so records from an
                        // earlier load stay on screen.
                        if (dispatchBatch == null || dispatchBatch.getItems() == null || dispatchBatch.getItems().isEmpty()) {
                            AlertDialog d = new AlertDialog.Builder(QuickTransferDispatchListActivity.this)
                                    .setTitle("无调度记录")
                                    .setIcon(android.R.drawable.ic_menu_more)
                                    .setMessage("未查询到任何调度记录")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        // The button only closes the dialog, since AlertDialog
                                        // dismisses itself on a button click.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            d.show();
                        } else {
                            // Clearing before addAll makes a refresh replace the shown records
                            // rather than append to them. notifyDataSetChanged then redraws the
                            // list.
                            adapter.getRecordList().clear();
                            adapter.getRecordList().addAll(result.getItems());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        };

        // The helper does not use the context argument, so passing the application context changes
        // nothing.
        QuickTransferHelper.dispatchList(getApplication(), listener);
    }

    private void refresh() {
        requestDispatchRecord();
    }
}
