/*
 * Lets the user set amounts for each feed of one month-age group, then either continue to
 * per-cattle RFID feeding or feed every cattle at once. The feed list comes from CattleFeedApi,
 * keyed by the "DICTIONARY" id passed from MonthSelectActivity, and the adapter's Feed objects
 * hold the amounts the user edits. Both paths keep only feeds whose amount is above zero. Save
 * stores them under "FEED_LIST" through SysUtils for the RFID screens; the all-feed dialog posts
 * them at once with a null cattle set and then opens the finish screen.
 */
package com.android.meadow.app.feeding;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.meadow.api.CattleFeedApi;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Feed;
import com.android.meadow.app.data.FeedList;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FeedSelectActivity extends AppBaseActivity {
    private ListView mListView;
    private FeedListAdapter adapter;
    private UserInfo userInfo;

    private Button save;
    private Button back;

    private Button allSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_select);

        setupActionBar();

        userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFORMATION");
        mListView = (ListView) findViewById(R.id.feed_select_list_view);
        adapter = new FeedListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // The request is keyed by the month-age id from the intent; the list swap is posted with
        // runOnUiThread so the adapter and ListView change on the UI thread.
        CattleFeedApi.CattleFeedApiGetFodderList(this, getIntent().getStringExtra("DICTIONARY"), new DialogCallback<LzyResponse<List<Feed>>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<List<Feed>> listLzyResponse, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps in the server's list object itself, then notifyDataSetChanged
                        // redraws the rows; until this runs the list is empty and Save finds
                        // nothing.
                        adapter.setFeedList(listLzyResponse.info);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        save = (Button) findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedList feedList = new FeedList();
                // Keeps only feeds with amount > 0: e.g. amounts 0, 2 and 5 give a FeedList of the
                // two feeds with 2 and 5; if every amount is 0, a toast is shown and nothing is
                // stored.
                for (Feed feed : adapter.getFeedList()) {
                    if (feed.getAmount() > 0)
                        feedList.add(feed);
                }
                if (feedList.isEmpty()) {
                    Toast toast = Toast.makeText(getApplicationContext(), "饲料不能为空！", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    Intent intent = new Intent();
                    // Stored under "FEED_LIST" so FeedingRFIDScanSuccessd can read the feeds back
                    // when it posts the feeding record after scanning.
                    SysUtils.saveObj("FEED_LIST", feedList);
                    intent.setClass(FeedSelectActivity.this, FeedingRFIDScan.class);

                    startActivity(intent);
                }
            }
        });

        back = (Button) findViewById(R.id.btn_reverse);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        allSave = (Button) findViewById(R.id.btn_all_save);
        allSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation dialog; the negative button only dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(FeedSelectActivity.this);
                builder.setTitle("全部饲喂")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setMessage("确认是否饲喂名下所有牛？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FeedList feedList = new FeedList();
                                // Same amount filter as the Save button, so this path also rejects
                                // an empty selection before any request is sent.
                                for (Feed feed : adapter.getFeedList()) {
                                    if (feed.getAmount() > 0)
                                        feedList.add(feed);
                                }
                                if (feedList.isEmpty()) {
                                    Toast toast = Toast.makeText(getApplicationContext(), "饲料不能为空！", Toast.LENGTH_LONG);
                                    toast.show();
                                } else {

                                    // Passes null as the cattle set, where FeedingRFIDScanSuccessd
                                    // passes the scanned RFID set; on success it opens the finish
                                    // screen and finishes this activity, so Back does not return
                                    // here.
                                    CattleFeedApi.CattleFeedApiFeed(FeedSelectActivity.this, null, feedList, new DialogCallback<LzyResponse<String>>(FeedSelectActivity.this, true) {
                                        @Override
                                        public void onSuccess(LzyResponse<String> response, Call call, Response response1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(FeedSelectActivity.this, FeedingFinishActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon enabled in setupActionBar acts as a back button; returning true reports
        // every item as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Enables the home button, sets the back icon and the title, then runs the base class setup.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择饲料");
        super.setupActionBar();
    }
}
