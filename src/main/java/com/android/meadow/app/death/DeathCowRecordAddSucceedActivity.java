/*
 * Confirms a submitted death record and lets the user scan the next animal or end the flow. The
 * next button opens a new DeathCowScanActivity on top of this screen, and the finish button calls
 * backToMain from the base class.
 */
package com.android.meadow.app.death;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;

public class DeathCowRecordAddSucceedActivity extends AppBaseActivity {

	private ListView mListView;

	private TextView mCntTextView;

	private DeathRecordListAdapter adapter;

	private Button btnNext = null;

	private Button btnEnd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_death_record_add_succeed);

		btnNext = (Button) this.findViewById(R.id.death_record_add_succeed_btn_scan_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a fresh scan screen without finishing this one first.
				Intent intent = new Intent(DeathCowRecordAddSucceedActivity.this, DeathCowScanActivity.class);
				startActivity(intent);
			}
		});

		btnEnd = (Button) this.findViewById(R.id.death_record_add_succeed_btn_finish);
		btnEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToMain();
			}
		});

		this.setupActionBar();
	}

    /**
     * Sizes a ListView to fit all of its rows. Each row is built and measured with unspecified
     * specs, the heights are summed, and one divider is added between each pair. For example, 3
     * rows of 50 px with 2 px dividers give 150 + 2×2 = 154 px. A null adapter leaves the view as
     * it is.
     */
    public void setListViewHeight(ListView listView){
        ListAdapter listAdapterMe=listView.getAdapter();
        if (null==listAdapterMe){
            return;
        }
        int totalHeight=0;
        int count=listAdapterMe.getCount();
        for(int i=0;i<count;i++){
            View listItemView=listAdapterMe.getView(i,null,listView);
            //主动计算子项View的宽高测量规格，规格为未指定
            listItemView.measure(0,0);
            //计算所有子控件的高度总和
            totalHeight+=listItemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams=listView.getLayoutParams();
        //设置好高度的listView总高度
        int actualHeight=totalHeight+listView.getDividerHeight()*(listAdapterMe.getCount()-1 );
        layoutParams.height=actualHeight;
        listView.setLayoutParams(layoutParams);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// Home closes this screen; every item counts as handled.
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
		actionBar.setTitle("创建成功");

		super.setupActionBar();
	}

	/**
	 * Returns true without adding any menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
