/*
 * Backs the feeding ListView with a flat list holding date header entries and feeding records, in
 * the order the activity builds. A header is an empty record whose createdBy is a day also present
 * in groupList. Both getItemViewType and getView test createdBy against groupList to choose the
 * header or the record layout. A record row shows its day, creator, fodder and amount, and a
 * header row shows only the day.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.FeedingInformation;

import java.util.ArrayList;
import java.util.List;

public class FeedingInformationListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * setInformationList swaps in the caller's list without copying it; the adapter reads it on
	 * each call.
	 */
	private List<FeedingInformation> informationList = new ArrayList<FeedingInformation>();

	private List<String> groupList = new ArrayList<String>();
	
	/**
	 * Cached in each row's tag so recycled rows reuse their TextViews; a header row sets only
	 * date.
	 */
	class ViewHolder {
		TextView date;
		TextView owner;
		TextView fodder;
		TextView amount;
	}

	public FeedingInformationListAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return this.informationList.size();
	}
	
	public int getRealCount() {
		// With the activity's grouping, which adds one header per day, [header A, A, A, A] and
		// groups [A] give 4 - 1 = 3 records.
		return this.informationList.size()-this.groupList.size();
	}
	@Override
	public Object getItem(int position) {
		return informationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Header rows and record rows use different layouts and must not be recycled into each other.
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 means header and 0 means record; this agrees with getView's test, so a recycled view
		// always matches its row type.
		return this.groupList.contains(this.informationList.get(position).getCreatedBy()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedingInformation item = (FeedingInformation) this.getItem(position);
		if(!this.groupList.contains(item.getCreatedBy())){
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_feeding_information_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.list_item_feeding_date_text);
			holder.owner = (TextView) convertView.findViewById(R.id.list_item_feeding_owner_text);
			holder.fodder = (TextView) convertView.findViewById(R.id.list_item_feeding_fodder_text);
			holder.amount = (TextView) convertView.findViewById(R.id.list_item_feeding_amount_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FeedingInformation feeding = this.informationList.get(position);

		// The date shows the first 10 characters of createdTime, the same day cut the activity
		// groups by; createdTime must be at least 10 characters long.
		holder.date.setText(feeding.getCreatedTime().subSequence(0, 10));
		holder.owner.setText(feeding.getCreatedBy());
		holder.fodder.setText(feeding.getFodder());
		// String conversion keeps setText from taking a numeric amount as a resource id.
		holder.amount.setText(""+feeding.getAmount());
		}
		else {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
	
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_group_item, null);
				holder.date = (TextView) convertView.findViewById(R.id.list_item_group_text);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String group = item.getCreatedBy();
			// The header displays the first 10 characters of the day held in createdBy.
			holder.date.setText(group.subSequence(0, 10));
		}
			
		return convertView;
	}

	public List<FeedingInformation> getInformationList() {
		return informationList;
	}

	public void setInformationList(List<FeedingInformation> informationList) {
		this.informationList = informationList;
	}
	public List<String> getGroupList() {
		return this.groupList;
	}
	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}
}
