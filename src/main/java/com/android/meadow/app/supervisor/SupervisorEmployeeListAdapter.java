/*
 * Adapts a list of SupervisorEmployee to ListView rows, each showing name, work phone and cattle
 * count. The list starts empty and is either replaced with setEmployeeList or changed in place
 * through getEmployeeList. In both cases the caller must then call notifyDataSetChanged to refresh
 * the rows.
 */
package com.android.meadow.app.supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.SupervisorEmployee;

import java.util.ArrayList;
import java.util.List;

public class SupervisorEmployeeListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Starts as an empty list so getCount returns 0 before any data is set.
	 */
	private List<SupervisorEmployee> employeeList = new ArrayList<SupervisorEmployee>();
	
	/**
	 * Holds the row's TextViews so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		TextView name, phone, amount;
	}
	
	public SupervisorEmployeeListAdapter(Context _context){
		this.mContext = _context;
	}

	@Override
	public int getCount() {
		return employeeList.size();
	}

	@Override
	public Object getItem(int position) {
		return employeeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		
		View v = convertView;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is stored as the row's tag.
		if(v == null){
			viewholder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.list_view_report_employee_item, null);
			
			viewholder.name =  (TextView) v.findViewById(R.id.list_item_report_employee_name);
			viewholder.phone = (TextView) v.findViewById(R.id.list_item_report_employee_phone);
			viewholder.amount = (TextView) v.findViewById(R.id.list_item_report_employee_amount);
			
			v.setTag(viewholder);
		}else{
			// A recycled row already carries the holder set when it was created.
			viewholder = (ViewHolder) v.getTag();
		}
		
		SupervisorEmployee employee = employeeList.get(position);
		viewholder.name.setText(employee.getName());
		viewholder.phone.setText(employee.getPhoneWork());
		// The count is shown with the 头 suffix; for example, 12 shows as "12头".
		viewholder.amount.setText(employee.getAmount() + "头");
		return v;
	}

	/**
	 * Returns the live list rather than a copy, so clear and addAll through it change what the
	 * adapter shows.
	 */
	public List<SupervisorEmployee> getEmployeeList() {
		return employeeList;
	}

	/**
	 * Keeps the given list itself, so later changes the caller makes to that list appear in the
	 * rows after notifyDataSetChanged.
	 */
	public void setEmployeeList(List<SupervisorEmployee> employeeList) {
		this.employeeList = employeeList;
	}

}
