/*
 * Backs the allergy ListView with one flat list that mixes allergy records and date header
 * entries. A header is an otherwise empty record whose createdBy holds a day string that also
 * appears in groupList. The activity fills both lists through the setters. getItemViewType and
 * getView then look up each entry's createdBy in groupList to pick between a record row and a
 * header row. Headers count as rows in getCount, so ListView positions index the mixed list
 * directly.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.AllergyInformation;

import java.util.ArrayList;
import java.util.List;

public class AllergyInformationListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The setter stores the caller's list reference as is, and every adapter call reads it on
	 * demand.
	 */
	private List<AllergyInformation> informationList = new ArrayList<AllergyInformation>();
	
	private List<String> groupList = new ArrayList<String>();

	/**
	 * Holds a row's TextViews in the view's tag, so a recycled row skips findViewById; header rows
	 * fill only date.
	 */
	class ViewHolder {
		TextView date;
		TextView owner;
		TextView drug;
	}
	public AllergyInformationListAdapter(Context context) {
		super();
		this.mContext = context;
	}
	@Override
	public int getCount() {
		return this.informationList.size();
	}
	
	/**
	 * Gives the number of real records when the lists come from the activity's grouping, which
	 * adds exactly one header per groupList entry: for [header A, A, A, header B, B] with groups
	 * [A, B] it returns 5 - 2 = 3.
	 */
	public int getRealCount() {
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
		// Returns 1 for a header and 0 for a record, using the same test as getView, so a recycled
		// convertView always carries the layout its branch expects.
		return this.groupList.contains(this.informationList.get(position).getCreatedBy()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllergyInformation item = (AllergyInformation) this.getItem(position);
		if(!this.groupList.contains(item.getCreatedBy())){
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
	
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_allergy_information_item, null);
				holder.date = (TextView) convertView.findViewById(R.id.list_item_allergy_date_text);
				holder.drug = (TextView) convertView.findViewById(R.id.list_item_allergy_drug_text);
				holder.owner = (TextView) convertView.findViewById(R.id.list_item_allergy_owner_text);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AllergyInformation allergy = this.informationList.get(position);
			holder.date.setText(allergy.getCreatedTime());
			holder.owner.setText(allergy.getCreatedBy());
			holder.drug.setText(allergy.getDrug());
		}
		else{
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
			// Shows the first 10 characters of the day stored in createdBy; that value must be at
			// least 10 characters long.
			holder.date.setText(group.subSequence(0, 10));
		}

		return convertView;
	}
	public List<AllergyInformation> getInformationList() {
		return this.informationList;
	}
	public void setInformationList(List<AllergyInformation> informationList) {
		this.informationList = informationList;
	}
	public List<String> getGroupList() {
		return this.groupList;
	}
	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}
}
