/*
 * Shows the animals recorded so far in the local Lose table as a list of business codes with their
 * count, and offers two ways on: scan another animal, or go to final confirmation, both carrying
 * the owner. The list is loaded once in onCreate, and setListViewHeight then sizes the ListView to
 * fit every row.
 */
package com.android.meadow.app.missing;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Cattleman;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DetailCattleListAdapter;
import com.android.meadow.app.data.Lose;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MissingPartSucceedActivity extends AppBaseActivity
{
    private Button btnNext = null;
    private Button btnEnd = null;
    private ListView mListView;
    private TextView mCntTextView;
    private DetailCattleListAdapter adapter;
    private Cattleman cattleman;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missing_part_succeed);
        cattleman = (Cattleman) getIntent().getSerializableExtra("FARMER");
        mCntTextView = (TextView) findViewById(R.id.missing_part_succeed_cnt_text);
        btnNext = (Button)findViewById(R.id.missing_part_succeed_btn_scan_next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MissingPartSucceedActivity.this, MissingPartScanActivity.class);

                intent.putExtra("FARMER", cattleman);
                startActivity(intent);
            }
        });

        btnEnd = (Button)findViewById(R.id.missing_part_succeed_btn_finish);
        btnEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MissingPartSucceedActivity.this, MissingPartFinalConfirmActivity.class);

                intent.putExtra("FARMER", cattleman);
                startActivity(intent);
            }
        });

        //listview填充
        setupActionBar();

        mListView = (ListView) findViewById(R.id.missing_part_cow_list_view);
        adapter = new DetailCattleListAdapter(this);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Tapping a row only shows its business code in a toast.
                DetailCattle cl = (DetailCattle) adapter.getItem(i);
                ToastUtil.show(mContext, "点击:" + String.valueOf(cl.getBusinessCode()));
            }
        });

        // A failed query is only printed; the list then stays empty and the count shows zero.
        List<Lose> loseList = new ArrayList<Lose>();
        Dao<Lose, Integer> Dao = DBHelper.getDAO(getApplicationContext(), Lose.class);
        try
        {
            loseList = Dao.queryForAll();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        List<DetailCattle> cattleList = new ArrayList<DetailCattle>();

        // Each DetailCattle gets only the business code from its Lose row, and a row with a null
        // code is still listed and counted.
        for (int i = 0; i < loseList.size(); i++) {
            DetailCattle cl = new DetailCattle();
            cl.setBusinessCode(loseList.get(i).getBusinessCode());
            cattleList.add(cl);
        }
        mCntTextView.setText("已完成牛数据记录：" + cattleList.size() + "头");
        adapter.setCattleList(cattleList);

        // Called after setCattleList so the adapter already holds the loaded rows when their
        // heights are measured.
        setListViewHeight(mListView);

    }

    /**
     * Measures each row and sets the list's height to the sum plus one divider between each pair
     * of rows, so every row fits without the list scrolling itself. Example: 3 rows of 60 px with
     * 1 px dividers give 60*3 + 1*2 = 182. With zero rows the divider term becomes minus one
     * divider height.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        }
        // True is returned for every item, so the menu event is always consumed.
        return true;
    }

    @Override
    protected void setupActionBar()
    {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描成功");
        super.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
}
