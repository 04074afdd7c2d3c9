/*
 * Adapter that shows TransferCattle items as numbered rows of business codes, reusing inflated
 * rows through a ViewHolder kept in each view's tag.
 */
package com.android.meadow.app.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class TransferCattleListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 until setCattleList is called.
	 */
	private List<TransferCattle> cattleList = new ArrayList<TransferCattle>();

	public TransferCattleListAdapter(Context context) {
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
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A holder is created only when a row is inflated; recycled views bring theirs back
			// through the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position is zero-based, so the first row reads "[第1头]" followed by that cow's business
		// code.
		String text = "[第" + (position + 1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
		holder.name.setText(text);

		return convertView;
	}

	public List<TransferCattle> getCattleList() {
		return cattleList;
	}

	public void setCattleList(List<TransferCattle> cattleList) {
		// This replaces the list reference without calling notifyDataSetChanged, so the caller has
		// to trigger the refresh.
		this.cattleList = cattleList;
	}

	class ViewHolder {
		TextView name;
	}
}
