/*
 * Shows Owner entries in a ListView, with each row giving the owner's name and work phone. Rows
 * are inflated once from list_view_owner_item and reused through a ViewHolder stored in the view
 * tag. Callers such as the owner picker fill the live list from getOwnerList and then call
 * notifyDataSetChanged.
 */
package com.android.meadow.app.supplement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Owner;

import java.util.ArrayList;
import java.util.List;

public class SupplementOwnerListAdapter extends BaseAdapter {
	private List<Owner> ownerList = new ArrayList<Owner>();
	private Context mContext;

	public SupplementOwnerListAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return ownerList.size();
	}

	@Override
	public Object getItem(int position) {
		return ownerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh view needs inflating and its TextViews looked up; a recycled one already
		// carries its holder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_view_owner_item, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.list_item_owner_name);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.list_item_owner_phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Owner owner = ownerList.get(position);
		
		viewHolder.name.setText(owner.getName());
		viewHolder.phone.setText(owner.getPhoneWork());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView phone;
	}

	/**
	 * Returns the live list, not a copy, so clearing it or adding to it changes what the adapter
	 * shows.
	 */
	public List<Owner> getOwnerList() {
		return ownerList;
	}

	public void setOwnerList(List<Owner> ownerList) {
		this.ownerList = ownerList;
	}
}
