/*
 * Shows remark records grouped under day headers. informationList holds header and record rows in
 * display order, and groupList holds the header days. getView treats a row whose createdBy is in
 * groupList as a header and fills the one-text group layout with it. Other rows get the record
 * layout with creator, genre and remark. Which ViewHolder field is set tells what layout a
 * recycled view has, so a view of the other kind is inflated anew instead of being reused.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.RemarkInformation;

import java.util.ArrayList;
import java.util.List;

public class RemarkInformationListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RemarkInformation> informationList = new ArrayList<RemarkInformation>();
	private List<String> groupList = new ArrayList<String>();
	
	public RemarkInformationListAdapter(Context context) {
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return informationList.size();
	}
	
	public int getRealCount() {
		// Counts only record rows: 5 rows of which 2 are headers give 3.
		return informationList.size() - groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return informationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemarkInformation info = (RemarkInformation) getItem(position);
		// A record whose createdBy equals a listed day is drawn as a header as well.
		if (!groupList.contains(info.getCreatedBy())) {
			ViewHolder holder;
			// A header view's holder has no owner field, so header views are never reused for
			// records.
			if (convertView == null || ((ViewHolder) convertView.getTag()).owner == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_remark_information_item, null);

				holder.genre = (TextView) convertView.findViewById(R.id.remark_information_genre);
				holder.remark = (TextView) convertView.findViewById(R.id.remark_information_remark);
				holder.owner = (TextView) convertView.findViewById(R.id.remark_information_owner);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RemarkInformation information = informationList.get(position);
			holder.owner.setText(information.getCreatedBy());
			holder.genre.setText(information.getGenre());
			holder.remark.setText(information.getRemark());
		} else {
			ViewHolder holder;
			// A record view's holder has no date field, so a header inflates the group layout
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
	 * One holder type serves both layouts: record views fill genre, remark and owner, and header
	 * views fill only date.
	 */
	class ViewHolder {
		TextView genre;
		TextView remark;
		TextView owner;
		
		TextView date; // Group
	}

	public List<RemarkInformation> getInformationList() {
		return informationList;
	}

	public void setInformationList(List<RemarkInformation> informationList) {
		this.informationList = informationList;
	}

	public List<String> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<String> groupList) {
		// setInformationList and setGroupList must get matching lists, because groupList alone
		// decides which rows are headers.
		this.groupList = groupList;
	}
}
