/*
 * Shows received animals as numbered rows, each labelled with the animal's business code. Rows are
 * recycled through a ViewHolder kept in the view tag, and the backing list is read or replaced
 * through getCattleList and setCattleList.
 */
package com.android.meadow.app.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCattleListAdapter extends BaseAdapter {

	private List<ReceiveCattle> cattleList = new ArrayList<ReceiveCattle>();
	private Context mContext;
	
	public ReceiveCattleListAdapter(Context context){
		mContext = context;
	}
	
	class ViewHolder {
        TextView name;
    }
	
	
	@Override
	public int getCount() {
		return cattleList.size();
	}

	@Override
	public Object getItem(int position) {
		return cattleList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// No stable ids are used; every position returns 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = null;
		// The layout is inflated only when no recycled row is given; otherwise the cached holder
		// is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.list_view_cow_item, null);
			holder.name = (TextView) v.findViewById(R.id.list_item_cow_name);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		
		// Row numbers start at 1, so position 0 shows "[第1头]牛管理号：" followed by that animal's
		// business code.
		String str = "[第" + (position+1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
		holder.name.setText(str);
		
		return v;
	}

	public List<ReceiveCattle> getCattleList() {
		return cattleList;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setCattleList(List<ReceiveCattle> cattleList) {
		this.cattleList = cattleList;
	}
	
	
	
	
}
