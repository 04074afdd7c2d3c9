/*
 * First screen of the feeding flow: lists the month-age groups from DictionaryHelper and, on a
 * tap, opens FeedSelectActivity with the chosen entry's id as "DICTIONARY" and the user info
 * passed along. A tap also deletes the saved "RFID_LIST", so a new session does not carry over
 * cattle from an earlier scan.
 */
package com.android.meadow.app.feeding;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.util.SysUtils;

import java.util.Arrays;
import java.util.List;

public class MonthSelectActivity extends AppBaseActivity {
    private ListView mListView;
    private MonthListAdapter adapter;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthage_select);
        setupActionBar();
        // Forwarded unchanged to FeedSelectActivity on each item click.
        userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFORMATION");
        mListView = (ListView) findViewById(R.id.month_select_list_view);
        adapter = new MonthListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's list directly, so this is the entry whose name
                // the tapped row shows.
                Dictionary item = (Dictionary) adapter.getItem(i);
                Intent intent = new Intent();
                intent.putExtra("DICTIONARY", item.getId());
                intent.setClass(MonthSelectActivity.this, FeedSelectActivity.class);
                intent.putExtra("USER_INFORMATION", userInfo);
                // Only the RFID set is cleared here, before the next screen starts.
                SysUtils.deleteObj("RFID_LIST");
                startActivity(intent);
            }
        });

        // Arrays.asList wraps the array in a fixed-size list, which the adapter only reads;
        // setting it after setAdapter still shows, because onCreate returns before the ListView's
        // first layout.
        List<Dictionary> list = Arrays.asList(DictionaryHelper.get().getMoonsages());
        adapter.setMonthList(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon acts as back; returning true reports every item as handled.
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
        actionBar.setTitle("选择月龄");
        super.setupActionBar();
    }
}
