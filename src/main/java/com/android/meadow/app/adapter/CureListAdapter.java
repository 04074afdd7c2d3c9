/*
 * Binds each CattleBean to a row of item_cure_list with three text fields, reusing row views
 * through a ViewHolder stored on each view's tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;

public class CureListAdapter extends BaseAbsAdapter<CattleBean> {

	public CureListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its three TextViews. Recycled rows take them from
		// the tag, so the tag must always hold this adapter's ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_cure_list, parent,
					false);
			holder.cattleCodeTv = (TextView) convertView
					.findViewById(R.id.cattle_code_tv);
			holder.cownameTv = (TextView) convertView
					.findViewById(R.id.cow_code_tv);
			holder.lastTimeTv = (TextView) convertView
					.findViewById(R.id.last_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CattleBean item = getItem(position);
		// 牛耳标号
		holder.cattleCodeTv.setText(item.businessCode);
		// 栏舍号
		holder.cownameTv.setText(item.cowshedNo);
		// 最近就诊时间
		holder.lastTimeTv.setText(item.lastDiseaseDateStr);
		return convertView;
	}

	private class ViewHolder {
		public TextView cattleCodeTv;
		/**
		 * Found by the id cow_code_tv but filled with cowshedNo.
		 */
		public TextView cownameTv;
		public TextView lastTimeTv;
	}

}
