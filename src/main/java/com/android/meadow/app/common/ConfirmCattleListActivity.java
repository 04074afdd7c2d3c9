package com.android.meadow.app.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists that confirm the cattle scanned for one job before submitting. Subclasses fill
 * cattleList and hand it to cattleListAdapter, label the two buttons, set confirmBtn's action and
 * their action bar, and remove a cow in their deleteCattle(int), which a row tap calls.
 * cancleBtn ("继续扫牛") closes this list, back to the scan screen it came from.
 */
public class ConfirmCattleListActivity extends AppBaseActivity {

    protected ListView listView;
    protected Button confirmBtn;
    protected Button cancleBtn;
    protected List<CattleBean> cattleList = new ArrayList<CattleBean>();
    protected CattleListAdapter cattleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_cattle_list);

        listView = (ListView) findViewById(R.id.cattle_list);
        // Type 11: tapping a row hands its position to the host's deleteCattle.
        cattleListAdapter = new CattleListAdapter(this);
        cattleListAdapter.setType(11);
        listView.setAdapter(cattleListAdapter);

        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
