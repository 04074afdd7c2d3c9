/*
 * Shows pasture rows, each with a name and a head count, in a list view. The caller supplies the
 * data through setPastureList. getView reuses recycled row views through a ViewHolder stored as
 * each view's tag, so findViewById runs only when a row is first inflated.
 */
package com.android.meadow.app.supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.SupervisorPasture;

import java.util.ArrayList;
import java.util.List;

public class SupervisorPastureListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns zero before any data is set.
	 */
	private List<SupervisorPasture> pastureList = new ArrayList<SupervisorPasture>();

	private Context mContext;

	public SupervisorPastureListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.list_view_report_pasture_item,
					null);

			viewHolder.name = (TextView) view.findViewById(R.id.list_item_report_pasture_name);
			viewHolder.amount = (TextView) view.findViewById(R.id.list_item_report_pasture_amount);

			view.setTag(viewHolder);
		} else {

			// A recycled view carries the holder that was attached to it when it was inflated in
			// the branch above.
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		SupervisorPasture supervisorPasture = pastureList.get(position);
		viewHolder.name.setText(supervisorPasture.getName());
		// The count gets the 头 suffix; for example, an amount of 12 shows as 12头.
		viewHolder.amount.setText(supervisorPasture.getAmount() + "头");

		return view;
	}

	@Override
	public int getCount() {
		return pastureList.size();
	}

	@Override
	public Object getItem(int position) {
		return pastureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public List<SupervisorPasture> getPastureList() {
		return pastureList;
	}

	public void setPastureList(List<SupervisorPasture> pastureList) {
		// Keeps a reference to the caller's list rather than a copy. It does not call
		// notifyDataSetChanged, so the caller must do so for the view to redraw.
		this.pastureList = pastureList;
	}

	class ViewHolder {
		TextView name;
		TextView amount;
	}
}
