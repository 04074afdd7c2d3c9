/*
 * Shows transfer records grouped under day headers. informationList holds header and record rows
 * in display order, and groupList holds the header days. getView treats a row whose createdBy is
 * in groupList as a header and shows its day in the group layout. Every other row gets the
 * transfer layout with its creator and the sending and receiving users. Recycled views are reused
 * only when their ViewHolder already has the fields for the row's kind; otherwise the matching
 * layout is inflated again.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.TransferInformation;

import java.util.ArrayList;
import java.util.List;

public class TransferInformationListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Both lists start empty, so the adapter shows no rows until they are set.
	 */
	private List<TransferInformation> informationList = new ArrayList<TransferInformation>();
	private List<String> groupList = new ArrayList<String>();
	
	public TransferInformationListAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return informationList.size();
	}
	
	public int getRealCount() {
		// Counts only record rows: 7 rows with 3 day headers give 4.
		return informationList.size() - groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return informationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list has no distinct item ids.
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferInformation info = (TransferInformation) getItem(position);
		// A row is a header exactly when its createdBy is one of the listed days, so a record
		// whose creator equals such a day is drawn as a header.
		if (!groupList.contains(info.getCreatedBy())) {
			ViewHolder holder;
			// A reused header view has no row fields, so a row inflates its own view then.
			if (convertView == null || ((ViewHolder) convertView.getTag()).owner == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_transfer_information_item, null);

				holder.owner = (TextView) convertView.findViewById(R.id.transfer_information_owner);
				holder.fromName = (TextView) convertView.findViewById(R.id.transfer_information_from_name);
				holder.fromTitle = (TextView) convertView.findViewById(R.id.transfer_information_from_title);
				holder.fromUser = (TextView) convertView.findViewById(R.id.transfer_information_from_user);
				holder.toName = (TextView) convertView.findViewById(R.id.transfer_information_to_name);
				holder.toTitle = (TextView) convertView.findViewById(R.id.transfer_information_to_title);
				holder.toUser = (TextView) convertView.findViewById(R.id.transfer_information_to_user);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TransferInformation information = informationList.get(position);
			holder.owner.setText(information.getCreatedBy());
			holder.fromName.setText(information.getFromUsername());
			holder.fromTitle.setText(information.getFromTitle());
			// The fromUser and toUser views show the work phone numbers, not user names.
			holder.fromUser.setText(information.getFromPhoneWork());
			holder.toName.setText(information.getToUsername());
			holder.toTitle.setText(information.getToTitle());
			holder.toUser.setText(information.getToPhoneWork());
		} else {
			ViewHolder holder;
			// A recycled record view has no date field, so a header inflates the group layout
			// again.
			if (convertView == null || ((ViewHolder) convertView.getTag()).date == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_group_item, null);

				holder.date = (TextView) convertView.findViewById(R.id.list_item_group_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String date = info.getCreatedBy();
			// The header text is the first 10 characters of createdBy, so a yyyy-MM-dd day shows
			// whole and a shorter string throws.
			holder.date.setText(date.subSequence(0, 10));
		}

		return convertView;
	}

	/**
	 * One holder type serves both layouts: record views fill the seven transfer fields, and header
	 * views fill only date.
	 */
	class ViewHolder {
		TextView owner;
		TextView fromName;
		TextView fromTitle;
		TextView fromUser;
		TextView toName;
		TextView toTitle;
		TextView toUser;
		
		TextView date; // Group
	}

	public List<TransferInformation> getInformationList() {
		// This returns the live list, so edits to it change the rows that are drawn.
		return informationList;
	}

	public void setInformationList(List<TransferInformation> informationList) {
		this.informationList = informationList;
	}

	public List<String> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<String> groupList) {
		// This must be set together with a matching informationList, because it alone decides
		// which rows are headers.
		this.groupList = groupList;
	}
}
