/*
 * Shows the result screen after a supplementary scan. It lists every stored SupplementListCattle
 * row, in reverse of query order, under a count, and sizes the list to fit all of its rows. The
 * Cattle received under "CATTLE_INFO" is passed on unchanged when the user scans the next animal.
 * Returning home first deletes all stored rows, so the list starts empty next time.
 */
package com.android.meadow.app.supplement;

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
import com.android.meadow.app.data.Cattle;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupplementScanSuccessActivity extends AppBaseActivity {

	private Cattle cattleInfo;
	private SupplementCattle supplementCattle;
	private TextView mCntTextView;
	private Button btnNext = null;
	private Button btnEnd = null;
	private ListView mListView;
	private SupplementCattleListAdapter adapter;
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_cow_scan_succeed);
	        
	        // May be null if the starting intent lacks the extra; it is only forwarded, never read
	        // here.
	        cattleInfo = (Cattle)getIntent().getSerializableExtra("CATTLE_INFO");
	        
	        mCntTextView = (TextView) findViewById(R.id.cow_scan_succeed_cnt_text);
	        
	        btnNext = (Button) findViewById(R.id.cow_scan_succeed_btn_scan_next);
	        btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplementScanSuccessActivity.this, CowSupplementActivity.class);
					intent.putExtra("CATTLE_INFO", cattleInfo);
					startActivity(intent);
					// Finishing keeps repeated scan rounds from stacking result screens.
					SupplementScanSuccessActivity.this.finish();
				}
			});
	        
	        btnEnd = (Button) findViewById(R.id.cow_scan_succeed_btn_finish);
	        btnEnd.setText("返回首页");
	        btnEnd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dao<SupplementListCattle, String> dao = DBHelper.getDAO(getApplicationContext(), SupplementListCattle.class);

					try {
						// Deletes every stored row; without it, the next visit to this screen
						// would still list this round's cattle.
						dao.delete(dao.queryForAll());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					backToMain();
				}
			});
	        
	        setupActionBar();
	        
	        mListView = (ListView)findViewById(R.id.cow_added_list_view);
			adapter = new SupplementCattleListAdapter(SupplementScanSuccessActivity.this);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SupplementListCattle e = (SupplementListCattle) adapter.getItem(position);
					ToastUtil.show(mContext, "点击:" + e.getBusinessCode());
				}
			});
	        
	        // Starting from an empty list means a failed query still lets the reverse and count
	        // run, showing 0.
	        List<SupplementListCattle> cattles = new ArrayList<SupplementListCattle>();
			Dao<SupplementListCattle, String> dao = DBHelper.getDAO(getApplicationContext(), SupplementListCattle.class);

			try {
				cattles = dao.queryForAll();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Collections.reverse(cattles);
			
			mCntTextView.setText("已完成牛数据记录：" + cattles.size() + "头");
			adapter.setCattleList(cattles);
			// Must run after setCattleList so the adapter count and row views reflect the loaded
			// rows.
			setListViewHeight(mListView);
	    }
	 /**
	  * Builds each row view, measures it, and sums the heights plus dividers. For example, 3 rows
	  * of 100 px with 2 px dividers give 304, so the list shows every row without scrolling.
	  */
	 public void setListViewHeight(ListView listView) {

			ListAdapter adapter = listView.getAdapter();
			if(adapter == null) {
				return ;
			}

			int totalHeight = 0;
			for(int i = 0, len = adapter.getCount(); i< len; i++) {
				View listItem = adapter.getView(i, null, listView);
				// Zero specs are MeasureSpec.UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// There are count minus one dividers; max keeps an empty list at 0 instead of minus
			// one divider.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
			listView.setLayoutParams(params);
		}
	 
	
	 
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Returning true without inflating items leaves the menu empty.
	        return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            // Respond to the action bar's Up/Home button
	            case android.R.id.home:                           
	                // Every item, not just Home, falls through to return true and is reported as
	                // handled.
	                finish();
	        }
	        return true;
	    }
	    
	    @Override
	    protected void setupActionBar() {
	    	ActionBar actionBar = this.getActionBar();
	    	actionBar.setHomeButtonEnabled(true);
	    	actionBar.setIcon(R.drawable.ad_icon_back);
	    	actionBar.setTitle("扫描成功");
	    	// The superclass setup runs after this screen's own settings.
	    	super.setupActionBar();
	    }
}
