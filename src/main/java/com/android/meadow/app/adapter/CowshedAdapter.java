/*
 * Renders each CowshedBean as one row showing its name, using the inherited inflater and getItem
 * from the list adapter base class.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CowshedBean;

public class CowshedAdapter extends BaseAbsAdapter<CowshedBean> {

	public CowshedAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates item_breeder_list and caches its TextView in a ViewHolder on the
		// view's tag. A recycled row reads that holder back, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_breeder_list, parent,
					false);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CowshedBean item = getItem(position);
		holder.name.setText(item.name);
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
	}

}
