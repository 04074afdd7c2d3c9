/*
 * List adapter that renders each Meadow as a row with name, address and a distance label, reusing
 * row views through a ViewHolder stored in the view tag. The screen owning the list swaps the data
 * with setMeadowList and then calls notifyDataSetChanged, and can set noRadius to hide the
 * distance column.
 */
package com.android.meadow.app.cowpurchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Meadow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取之后牧场列表的适配器
 */
public class MeadowListAdapter extends BaseAdapter {
	/**
	 * Replaced by reference in setMeadowList, so clearing the list returned by getMeadowList also
	 * clears whatever list the caller passed in.
	 */
	private List<Meadow> meadowList = new ArrayList<Meadow>();
	private Context mContext;
	/**
	 * Read only when a row is first inflated, so it must be set before the list is shown; rows
	 * already created keep their distance visibility.
	 */
	public boolean noRadius = false;

	public MeadowListAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return meadowList.size();
	}

	@Override
	public Object getItem(int position) {
		return meadowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers have to look rows up by position.
		return 0;
	}

	class ViewHolder {
		TextView name;
		TextView desc;
		TextView distance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_meadow_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_meadow_name);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.list_item_meadow_desc);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.list_item_meadow_distance);
			if(this.noRadius){
				viewHolder.distance.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Meadow meadow = meadowList.get(position);
		viewHolder.name.setText(meadow.getName());
		viewHolder.desc.setText(meadow.getAddress());
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		float radius = meadow.getRadius();
		// A negative radius shows a blank distance. 1 and above is shown in kilometres with two
		// decimals, for example 3.5 becomes "3.50公里". Anything below 1 is converted to whole
		// metres, for example 0.5 becomes 500 and shows "500米".
		if(radius < 0){
			viewHolder.distance.setText("");
		}else if (radius >= 1) {
			String num = df.format(radius);//返回的是String类型
			String distance = num + "公里";
			viewHolder.distance.setText(distance);
		} else if (radius < 1) {
			int metres = (int) (radius * 1000);

			viewHolder.distance.setText(metres + "米");
		}


		return convertView;
	}

	public List<Meadow> getMeadowList() {
		return meadowList;
	}

	public void setMeadowList(List<Meadow> meadowList) {
		this.meadowList = meadowList;
	}
}
