/*
 * Turns a list of SupervisorFarmer into ListView rows showing name, address, work phone and cattle
 * count. The activity either swaps the whole list with setFarmerList or edits it in place through
 * getFarmerList. Either way it calls notifyDataSetChanged afterwards so the rows are redrawn.
 */
package com.android.meadow.app.supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.SupervisorFarmer;

import java.util.ArrayList;
import java.util.List;

public class SupervisorFarmerListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Empty at first, so the list shows no rows until data arrives.
	 */
	private List<SupervisorFarmer> farmerList = new ArrayList<SupervisorFarmer>();
	
	/**
	 * Caches the four TextViews of a row for reuse when the row is recycled.
	 */
	class ViewHolder{
		TextView name, address, phone, amount;
	}
	
	public SupervisorFarmerListAdapter(Context _context){
		this.mContext = _context;
	}

	@Override
	public int getCount() {
		return farmerList.size();
	}

	@Override
	public Object getItem(int position) {
		return farmerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		
		View v = convertView;
		// No recycled row is available, so one is inflated, and its views are found once and kept
		// in the tag.
		if(v == null){
			viewholder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.list_view_report_farmer_item, null);
			
			viewholder.name =  (TextView) v.findViewById(R.id.list_item_report_farmer_name);
			viewholder.address = (TextView) v.findViewById(R.id.list_item_report_farmer_address);
			viewholder.phone = (TextView) v.findViewById(R.id.list_item_report_farmer_phone);
			viewholder.amount = (TextView) v.findViewById(R.id.list_item_report_farmer_amount);
			
			v.setTag(viewholder);
		}else{
			// Reuses the holder stored when this recycled row was first created.
			viewholder = (ViewHolder) v.getTag();
		}
		
		SupervisorFarmer farmer = farmerList.get(position);
		viewholder.name.setText(farmer.getName());
		viewholder.address.setText(farmer.getAddress());
		viewholder.phone.setText(farmer.getPhoneWork());
		// Adds the 头 suffix; for example, an amount of 0 shows as "0头".
		viewholder.amount.setText(farmer.getAmount() + "头");
		
		return v;
	}

	/**
	 * The list itself, not a copy; clear and addAll on it change the adapter's rows directly.
	 */
	public List<SupervisorFarmer> getFarmerList() {
		return farmerList;
	}

	/**
	 * Keeps a reference to the caller's list, so any change the caller makes to it shows once
	 * notifyDataSetChanged is called.
	 */
	public void setFarmerList(List<SupervisorFarmer> farmerList) {
		this.farmerList = farmerList;
	}

}
