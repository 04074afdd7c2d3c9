/*
 * Binds a list of dispatch records to list rows, each showing a source venue, a destination venue,
 * a Moonsage label and an amount. getView reuses a recycled row through a ViewHolder stored as the
 * view's tag, so the layout is inflated and its four text views looked up only when no recycled
 * row is passed in. Callers fill or replace the backing list through getRecordList and
 * setRecordList, and must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.android.meadow.app.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.Moonsage;
import com.android.meadow.app.data.DispatchRecord;

import java.util.ArrayList;
import java.util.List;

public class DispatchRecordListAdapter extends BaseAdapter {

	private List<DispatchRecord> recordList = new ArrayList<DispatchRecord>();
	private Context mContext;
	
	public DispatchRecordListAdapter(Context context){
		mContext = context;
	}
	
	class ViewHolder {
        TextView source;
        TextView destination;
        TextView moonsage;
        TextView amount;
    }
	
	
	
	
	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Items have no stable id here, so every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = null;
		// A null convertView means no row can be recycled, so a new one is inflated and its holder
		// attached; otherwise the holder cached on the recycled row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.list_view_dispatch_item, null);
			
			holder.source = (TextView) v.findViewById(R.id.list_item_dispatch_source);
			holder.destination = (TextView) v.findViewById(R.id.list_item_dispatch_destination);
			holder.moonsage = (TextView) v.findViewById(R.id.list_item_dispatch_moonsage);
			holder.amount = (TextView) v.findViewById(R.id.list_item_dispatch_amount);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		DispatchRecord record = recordList.get(position);
	
		
		// Venue names longer than five characters are cut to their first four plus "...", so
		// "Northfield" (10 chars) shows as "Nort..."; a name of exactly five characters is shown
		// whole.
		if(record.getSourceVenue().length() > 5){
			String sub = record.getSourceVenue().substring(0, 4);
			holder.source.setText(sub + "...");
		}
		else{
			holder.source.setText(record.getSourceVenue());
		}
	
		
		if(record.getDestinationVenue().length() > 5){
			String sub = record.getDestinationVenue().substring(0, 4);
			holder.destination.setText(sub + "...");
		}
		else{
			holder.destination.setText(record.getDestinationVenue());
		}
		// findKey returning null means no label matches, and the field is then blanked so a
		// recycled row does not keep the previous record's label.
		String range = Moonsage.findKey(record.getMoonsage());
		if(range != null) {
			holder.moonsage.setText(range + "月龄");
		} else {
			holder.moonsage.setText("");
		}
		// Appending "" turns the amount into a String, so the CharSequence overload of setText is
		// used rather than the resource-id overload.
		holder.amount.setText(record.getAmount() + "");
		return v;
	}

	public List<DispatchRecord> getRecordList() {
		return recordList;
	}

	/**
	 * Replaces the list reference without copying, so later changes to the passed list show up in
	 * this adapter.
	 */
	public void setRecordList(List<DispatchRecord> recordList) {
		this.recordList = recordList;
	}
	
}
