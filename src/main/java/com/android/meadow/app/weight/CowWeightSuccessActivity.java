/*
 * Shows the summary after a cow's weight is recorded. It loads every stored WeightCattle row
 * through the ORMLite DAO, shows how many there are, lists them and grows the ListView to fit
 * every row. The "next" button posts EventFinishConfimeCattle on the default EventBus and then
 * opens CowWeightScanActivity with the same WeightRecord. The "finish" button deletes every
 * WeightCattle row before backToMain, so rows stay in the table across repeated weighings until
 * the session is ended here.
 */
package com.android.meadow.app.weight;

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
import com.android.meadow.app.Event.EventFinishConfimeCattle;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CowWeightSuccessActivity extends AppBaseActivity {

    private ListView mListView;
    private TextView mCntTextView;
    private Button btnNext = null;
    private Button btnEnd = null;
    private WeightCattleListAdapter adapter;
    private WeightRecord weightRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_success);
        // Read from the "WEIGHT_RECORD" extra and only forwarded to the scan screen; it is null if
        // the extra was not supplied.
        weightRecord  = (WeightRecord)getIntent().getSerializableExtra("WEIGHT_RECORD");

        mCntTextView = (TextView) findViewById(R.id.cow_scan_succeed_cnt_text);
        //连续称重btn
        btnNext = (Button) findViewById(R.id.cow_scan_succeed_btn_scan_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入监听称重信息界面
                EventBus.getDefault().post(new EventFinishConfimeCattle());
                Intent intent = new Intent(CowWeightSuccessActivity.this, CowWeightScanActivity.class);
                intent.putExtra("WEIGHT_RECORD", weightRecord);
                startActivity(intent);
            }
        });


        btnEnd = (Button) findViewById(R.id.cow_scan_succeed_btn_finish);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dao dao = DBHelper.getDAO(getApplicationContext(), WeightCattle.class);
                try {
                    // Passing the whole query result deletes all rows in one call; on SQLException
                    // only the stack trace is printed and the screen still returns to main.
                    dao.delete(dao.queryForAll());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // 扫码完毕跳回主界面
                backToMain();
            }
        });


        setupActionBar();

        mListView = (ListView) findViewById(R.id.cow_added_list_view);

        adapter = new WeightCattleListAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        // Starting from an empty list means a failed query shows a count of 0 and gives the
        // adapter an empty list rather than null.
        List<WeightCattle> list = new ArrayList<>();
        Dao dao = DBHelper.getDAO(getApplicationContext(), WeightCattle.class);
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 赋值以及界面UI调整
        mCntTextView.setText("已完成牛数据记录：" + list.size() + "头");

        adapter.setCattleList(list);
        // Must follow setCattleList, because the height is measured from the rows the adapter
        // holds at this moment.
        setListViewHeight(mListView);
    }

    /**
     * Sets the ListView's height to the measured height of every row plus the dividers between
     * them, so all rows show at once; with 3 rows of 48px and a 2px divider the height becomes 144
     * + 2*2 = 148.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the layout is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider term at 0 for an empty list, so the height is 0 rather than
        // minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    /**
     * Only home closes the screen, but true is returned for every item, so all menu selections
     * count as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // 设置菜单事件，主要是监听返回Button的点击
        if (item.getItemId() == android.R.id.home)
        {
            this.finish();
        }
        return true;
    }

    /**
     * set up actionbar外观和行为
     */
    @Override
    protected void setupActionBar()
    {
        ActionBar actionBar = this.getActionBar();
        // 显示返回Button
        actionBar.setHomeButtonEnabled(true);
        // 添加自定义back icon
        actionBar.setIcon(R.drawable.ad_icon_back);
        // 设置ActionBar标题
        actionBar.setTitle("记录成功");
        super.setupActionBar();
    }

    /**
     * Returns true without inflating any items, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 简化menu，本界面不需要
        return true;
    }
}
