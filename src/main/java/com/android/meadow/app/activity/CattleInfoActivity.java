/*
 * Shows a summary of one cattle, passed in as a Parcelable, above a grid of eight record sections
 * that each open their own screen. onCreate builds the grid data by pairing images and titles
 * index by index into maps. It then reads the "CATTLEDETAIL" extra, sets the title and fills the
 * summary views in initCattleInfo. A grid click looks up the tapped map by position and switches
 * on its title string, passing either the whole bean or just its cattleid to the chosen screen.
 * Two helpers set a ListView or GridView to the full height of its items.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleInfoAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  牛信息界面
 */
public class CattleInfoActivity extends AppBaseActivity{

	/**
	 * Read from the "CATTLEDETAIL" extra in onCreate; initCattleInfo and every grid click read its
	 * fields, so it must be set before they run.
	 */
	private CattleBean  cattle   ;

	private CattleInfoAdapter cattleInfoAdapter;

	// 牛档案 数据源
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Paired by index with titles; both hold eight entries, and the loop in onCreate runs over
	 * images.length, so each added icon needs a matching title.
	 */
	private int[] images = new int[] {R.drawable.icon_cattlebase_info,
		R.drawable.icon_cattlebase_feed, R.drawable.icon_cattlebase_cure,
		R.drawable.icon_cattlebase_weigh, R.drawable.icon_cattlebase_allergy,
		R.drawable.icon_cattlebase_antiepidemic, R.drawable.icon_cattlebase_health,
		R.drawable.icon_cattlebase_dispatch};

	/**
	 * These strings are also the keys of the click switch, so a title renamed here without its
	 * case makes that cell do nothing.
	 */
	private String[] titles = new String[] {"基本信息", "饲喂记录", "治疗记录",
		"称重记录", "过敏记录", "防疫记录", "保健记录", "调度历史"};
	
	private TextView tv_title_code,tv_cattle_breed,tv_cattle_health,tv_cattle_own;
	private TextView tv_cattle_farmName,tv_cattle_feedName,tv_cattle_moonsage,tv_cattle_lastweight;
	private TextView tv_cattle_rfid;
	private ImageView imgv_sex;
	
	private CustomGridView grid_view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cattle_info);
		
		tv_title_code = (TextView)findViewById(R.id.tv_title_code);
		tv_cattle_breed = (TextView)findViewById(R.id.tv_cattle_breed);
		tv_cattle_health = (TextView)findViewById(R.id.tv_cattle_health);
		tv_cattle_own = (TextView)findViewById(R.id.tv_cattle_own);
		tv_cattle_farmName = (TextView)findViewById(R.id.tv_cattle_farmName);
		tv_cattle_feedName = (TextView)findViewById(R.id.tv_cattle_feedName);
		tv_cattle_moonsage = (TextView)findViewById(R.id.tv_cattle_moonsage);
		tv_cattle_rfid = (TextView)findViewById(R.id.tv_cattle_rfid);
		tv_cattle_lastweight = (TextView)findViewById(R.id.tv_cattle_lastweight);
		imgv_sex = (ImageView)findViewById(R.id.img_sex);
		grid_view = (CustomGridView)findViewById(R.id.grid_view);
		
		cattleInfoAdapter = new CattleInfoAdapter(this);
		grid_view.setAdapter(cattleInfoAdapter);
		
		// Each map holds "image" (a drawable id) and "title"; the adapter gets the list in this
		// order, so grid position n is entry n here.
		for (int i = 0; i < images.length; i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", images[i]);
			map.put("title", titles[i]);
			list.add(map);
		}
		cattleInfoAdapter.setDataSource(list);
		
		// Must come before initCattleInfo, which reads cattle's fields directly.
		cattle = (CattleBean) getIntent().getParcelableExtra("CATTLEDETAIL");
		
		setupActionBar();
		
		initCattleInfo();
		
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes list directly because the adapter's data source is this same
				// list.
				Map<String, Object> itemMap = list.get(position);
				String itemType = String.valueOf(itemMap.get("title"));
				// A title with no matching case passes through the switch and does nothing.
				switch (itemType) {
				case "调度历史":
					Intent intentdispatch= new Intent(mContext,
							DispatchHistroyActivity.class);
					// Dispatch history gets only the cattleid, under "CATTLEID", and the record
					// screens get it under "cattle_id"; only basic info receives the whole bean.
					intentdispatch.putExtra("CATTLEID", cattle.cattleid);
					startActivity(intentdispatch);
					break;
				//  进入基本信息界面	
				case "基本信息":
					Intent intentinfo = new Intent(mContext,
							CattleBaseInfoActivity.class);
					intentinfo.putExtra("CATTLEDETAIL", cattle);
					startActivity(intentinfo);
					break;
				case "饲喂记录":
					Intent intentfeed = new Intent(mContext,
							RecordFeedingActivity.class);
					intentfeed.putExtra("cattle_id", cattle.cattleid);
					startActivity(intentfeed);
					break;
				case "保健记录":
					Intent intenthealth = new Intent(mContext,
							RecordHealthCareActivity.class);
					intenthealth.putExtra("cattle_id", cattle.cattleid);
					startActivity(intenthealth);
					break;
				case "称重记录":
					Intent intentweigh = new Intent(mContext,
							RecordWeighActivity.class);
					intentweigh.putExtra("cattle_id", cattle.cattleid);
					startActivity(intentweigh);
					break;
				case "过敏记录":
					Intent intentallergy = new Intent(mContext,
							RecordAllergyActivity.class);
					intentallergy.putExtra("cattle_id", cattle.cattleid);
					startActivity(intentallergy);
					break;
				case "治疗记录":
					Intent intentcure = new Intent(mContext,
							RecordCureActivity.class);
					intentcure.putExtra("cattle_id", cattle.cattleid);
					startActivity(intentcure);
					break;
				case "防疫记录":
					Intent intentantiepidemic = new Intent(mContext,
							RecordAntiepidemicActivity.class);
					intentantiepidemic.putExtra("cattle_id", cattle.cattleid);
					startActivity(intentantiepidemic);
					break;
				}
			}
		});
	}
	
	//  初始化牛基本信息
	private void initCattleInfo() {
		tv_title_code.setText(cattle.businessCode);
		tv_cattle_breed.setText(cattle.breedname);
		tv_cattle_health.setText(cattle.status);
		tv_cattle_own.setText(cattle.owner);
		tv_cattle_farmName.setText(cattle.farmName);
		tv_cattle_feedName.setText(cattle.feedName);
		tv_cattle_moonsage.setText(cattle.moonsage);
		tv_cattle_rfid.setText(cattle.rfid);
		// The unit is appended as text, so a latestWeight of 350 shows as "350kg".
		tv_cattle_lastweight.setText(cattle.latestWeight+"kg");
		// Gender "00" or "公牛" gives the male icon and any other non-empty value the female icon;
		// an empty gender leaves the image the layout set.
		if (!TextUtils.isEmpty(cattle.gender)){
			if (cattle.gender.equals("00") || cattle.gender.equals("公牛")) {
				imgv_sex.setImageResource(R.drawable.icon_man);
			}
			else{
				imgv_sex.setImageResource(R.drawable.icon_woman);
			}
		}
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// Sums each item's measured height plus the dividers between items, e.g. three items of
		// 100px with a 2px divider give 300 + 2×2 = 304. With no adapter nothing changes, and with
		// zero items Math.max keeps the divider term at 0.
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listViewItem = adapter.getView(i, null, listView);
			// Passing 0 for both specs means unspecified, so each item reports the size it wants.
			listViewItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 动态的设置GridView的高度
	 * 
	 * @param gridView
	 */
	public void setGridViewHeight(GridView gridView) {
		// Measures only the first item of each row and adds those heights, so each row counts as
		// that item's height; e.g. 8 items in 4 columns measure items 0 and 4. No spacing between
		// rows is added.
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int items = gridView.getNumColumns();// 获取列数
		int n = adapter.getCount();
		for (int i = 0; i < n; i = i + items) { // 每行取一个子项
			View listViewItem = adapter.getView(i, null, gridView);
			listViewItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listViewItem.getMeasuredHeight(); // 统计所有行的总高度
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		// params.height最后得到整个GridView完整显示需要的高度
		gridView.setLayoutParams(params);
	}

	/**
	 * Same back icon and title as the detail screen; super runs after the bar is set up.
	 */
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		actionBar.setTitle("牛信息");
		super.setupActionBar();
	}

	/**
	 * Returns true for every item, handled or not.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

}
