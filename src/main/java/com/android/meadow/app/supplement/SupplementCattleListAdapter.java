/*
 * Shows SupplementListCattle rows in a ListView, one TextView per row labelled with the row's
 * 1-based position and the cow's business code. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag. The getter and setter expose and replace the list itself, so
 * callers change data through it and then call notifyDataSetChanged.
 */
package com.android.meadow.app.supplement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class SupplementCattleListAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until a list is filled or set.
	 */
	private List<SupplementListCattle> cattleList = new ArrayList<SupplementListCattle>();
	private Context mContext;

	public SupplementCattleListAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return cattleList.size();
	}

	@Override
	public Object getItem(int position) {
		return cattleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_view_cow_item, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.list_item_cow_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Position is 0-based, so the first row (position 0) is labelled 1 and the fifth (position
		// 4) is labelled 5.
		String name = "[第" + (position + 1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
		viewHolder.name.setText(name);
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}

	public List<SupplementListCattle> getCattleList() {
		return cattleList;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	public void setCattleList(List<SupplementListCattle> cattleList) {
		this.cattleList = cattleList;
	}
}
