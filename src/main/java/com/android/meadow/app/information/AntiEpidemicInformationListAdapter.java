/*
 * Backs the anti-epidemic ListView with one flat list in which header entries, empty records whose
 * createdBy is a day listed in groupList, sit before the records of that day. The activity sets
 * both lists. For each position, the adapter checks whether createdBy is in groupList to choose
 * the view type and layout. A header row shows the day, and a record row shows its creator,
 * disease, vaccine and prescriber. getCount includes headers, while getRealCount subtracts them.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.AntiEpidemicInformation;

import java.util.ArrayList;
import java.util.List;

public class AntiEpidemicInformationListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Replaced by reference through setInformationList; getCount, getItem and getView all read
	 * whichever list is current.
	 */
	private List<AntiEpidemicInformation> informationList = new ArrayList<AntiEpidemicInformation>();

	private List<String> groupList = new ArrayList<String>();

	/**
	 * Record rows fill owner, disease, vaccine and prescriber, while header rows fill only date,
	 * so each layout looks up only the ids it contains.
	 */
	class ViewHolder {
		TextView owner;
		TextView disease;
		TextView vaccine;
		TextView prescriber;
		
		TextView date;
	}

	public AntiEpidemicInformationListAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return this.informationList.size();
	}
	
	public int getRealCount() {
		// Headers are one per group in the activity's grouping, so for [header A, A, header B, B,
		// B] with groups [A, B] this returns 5 - 2 = 3 records.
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
		// Header is type 1 and record is type 0, both within the two types declared above; the
		// test matches getView's branch, so recycling never hands a header view to a record.
		return this.groupList.contains(this.informationList.get(position).getCreatedBy()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AntiEpidemicInformation item = (AntiEpidemicInformation) this.getItem(position);
		if(!this.groupList.contains(item.getCreatedBy())){
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_antiepidemic_information_item, null);
			holder.owner = (TextView) convertView.findViewById(R.id.list_item_antiepidemic_owner_text);
			holder.disease = (TextView) convertView.findViewById(R.id.list_item_antiepidemic_disease_text);
			holder.vaccine = (TextView) convertView.findViewById(R.id.list_item_antiepidemic_vaccine_text);
			holder.prescriber = (TextView) convertView.findViewById(R.id.list_item_antiepidemic_prescriber_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AntiEpidemicInformation antiEpidemic = this.informationList.get(position);

		// The record row sets no date text; only the creator, disease, vaccine and prescriber are
		// written.
		holder.owner.setText(antiEpidemic.getCreatedBy());
		holder.disease.setText(antiEpidemic.getDisease());
		holder.vaccine.setText(antiEpidemic.getVaccine());
		holder.prescriber.setText(antiEpidemic.getPrescriber());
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
			// The header text is the first 10 characters of createdBy, which the activity sets to
			// the day; a shorter string would throw StringIndexOutOfBoundsException.
			holder.date.setText(group.subSequence(0, 10));
		}
		
		return convertView;
	}

	public List<AntiEpidemicInformation> getInformationList() {
		return informationList;
	}

	public void setInformationList(List<AntiEpidemicInformation> informationList) {
		this.informationList = informationList;
	}
	public List<String> getGroupList() {
		return this.groupList;
	}
	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}
}
