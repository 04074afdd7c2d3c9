/*
 * Lists DeathRecord items as numbered rows that show each record's RFID, reusing row views through
 * a ViewHolder kept in the view tag.
 */
package com.android.meadow.app.death;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.DeathRecord;

import java.util.ArrayList;
import java.util.List;

public class DeathRecordListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * setDeathRecordList replaces this with the caller's own list. Changes to that list show only
	 * after notifyDataSetChanged.
	 */
	private List<DeathRecord> deathRecordList = new ArrayList<DeathRecord>();

	public DeathRecordListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return deathRecordList.size();
	}

	@Override
	public Object getItem(int i) {
		return deathRecordList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Numbering is 1-based, so position 0 reads "[第1头]…" followed by that record's RfId.
		String name = "[第" + (position + 1) + "头]牛耳标RFID：" + deathRecordList.get(position).getRfId();

		holder.name.setText(name);

		return convertView;
	}

	class ViewHolder {
		TextView name;
	}

	public List<DeathRecord> getDeathRecordList() {
		return deathRecordList;
	}

	public void setDeathRecordList(List<DeathRecord> deathRecordList) {
		this.deathRecordList = deathRecordList;
	}

}
