/*
 * Feeds a ListView one row per Cattle, showing its business code, status and moonsage. getView
 * inflates the row layout only when no view is recycled and keeps the three text views in a
 * ViewHolder tag, so a recycled row is only refilled.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Cattle;

import java.util.ArrayList;
import java.util.List;

public class MyCattleListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list starts empty, so getCount is 0 until setCattleList is called.
	 */
	private List<Cattle> cattleList = new ArrayList<Cattle>();

	public MyCattleListAdapter(Context context) {
		mContext = context;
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
		// Every row reports id 0, so the list has no distinct item ids.
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_my_cattle_item, null);

			holder.businessCode = (TextView) convertView.findViewById(R.id.list_item_my_cattle_businesscode);
			holder.status = (TextView) convertView.findViewById(R.id.list_item_my_cattle_status);
			holder.moonsage = (TextView) convertView.findViewById(R.id.list_item_my_cattle_moonsage);

			convertView.setTag(holder);
		} else {
			// A recycled view still carries the holder that was set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		Cattle cattle = cattleList.get(position);
		holder.businessCode.setText(cattle.getBusinessCode());
		holder.status.setText(cattle.getStatus());
		holder.moonsage.setText(cattle.getMoonsage());

		return convertView;
	}

	class ViewHolder {
		TextView businessCode;
		TextView status;
		TextView moonsage;
	}

	/**
	 * This returns the live list, so edits to it change the rows that are drawn.
	 */
	public List<Cattle> getCattleList() {
		return cattleList;
	}

	public void setCattleList(List<Cattle> cattleList) {
		// Only the reference is swapped here; the ListView shows the new list after
		// notifyDataSetChanged.
		this.cattleList = cattleList;
	}
}
