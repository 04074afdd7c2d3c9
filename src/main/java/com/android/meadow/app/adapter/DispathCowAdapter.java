/*
 * Adapter for DispatchCowBean rows. It inflates item_dispatch_cow_list and caches the name, count
 * and click-layout views in a ViewHolder on the row's tag, reusing them when the list recycles a
 * row.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.DispatchCowBean;

/**
 * 调栏
 */
public class DispathCowAdapter extends BaseAbsAdapter<DispatchCowBean> {

	public DispathCowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row; otherwise the holder saved by setTag is read back.
		// Either way, holder ends up pointing at this row's views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dispatch_cow_list,
					parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
			holder.clickLayout = (RelativeLayout) convertView.findViewById(R.id.click_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DispatchCowBean item = getItem(position);
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public TextView countTv;
		public RelativeLayout clickLayout;//点击收起展开的布局
	}

}
