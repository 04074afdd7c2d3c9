/*
 * Base screen for the success page after a save. It lists RFID strings through RFIDListAdapter and
 * sends the next and finish buttons to the subclass's doNext and doFinish. onCreate builds the
 * views and adapter, lets the subclass fill the data in initView, and only then sizes the ListView
 * to fit every row. Tapping the home icon closes the screen.
 */
package com.android.meadow.app.feeding;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public abstract class ScanRFIDSucceedActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
    protected  RFIDListAdapter adapter;
    protected TextView mCntTextView;
    protected ListView mListView;

    protected Button btnNext = null;
    protected Button btnEnd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeding_success);
        mCntTextView = (TextView) findViewById(R.id.feeding_success_count_text);

        btnNext = (Button) findViewById(R.id.feeding_success_next_button);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });
        btnEnd = (Button) findViewById(R.id.feeding_success_finish_button);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        setupActionBar();

        mListView = (ListView) findViewById(R.id.feeding_success_list_view);
        adapter = new RFIDListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);

        // initView has to run before setListViewHeight, because the height is measured from the
        // rows the adapter holds at that moment. Rows added later do not change the height unless
        // setListViewHeight is called again.
        initView();
        setListViewHeight(mListView);

    }

    /**
     * Gives the ListView a fixed height equal to all its rows plus the dividers between them, so
     * every row is laid out at once. Each row is built fresh with getView and measured with
     * unspecified specs (0, 0).
     */
    public void setListViewHeight(ListView listView){
        ListAdapter adapter = listView.getAdapter();
        if(adapter == null){
            return;
        }
        int totalHeight = 0;
        for(int i = 0,len = adapter.getCount();i < len;i++){
            View listItem = adapter.getView(i,null,listView);
            listItem.measure(0,0);
            totalHeight+=listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count-1 gaps between count rows. For example, three 60px rows with a 2px
        // divider give 180 + 2*2 = 184.
        params.height = totalHeight + listView.getDividerHeight()*(adapter.getCount()-1);
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home icon is handled. It closes the screen, and every item reports as consumed.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("保存饲喂成功");
        super.setupActionBar();
    }
    /**
     * initView fills the adapter, while doNext and doFinish run on the two button taps.
     */
    protected abstract void initView();
    protected abstract void doNext();
    protected abstract void doFinish();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String info = (String) adapter.getItem(position);
    }
}
