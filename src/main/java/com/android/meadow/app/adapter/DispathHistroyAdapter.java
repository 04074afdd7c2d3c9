/*
 * Shows one dispatch-history record per row: an icon chosen by the apply type, the creator, the
 * creation time, the apply code and a nested list of from/to moves. Each inflated row owns its own
 * DispathHistroyListCellAdapter, kept in the ViewHolder. Every bind only swaps that adapter's data
 * for the record's list.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.DispathHistroyBean;
import com.android.meadow.widget.CustomListView;

/**
 * 调度历史
 */
public class DispathHistroyAdapter extends BaseAbsAdapter<DispathHistroyBean> {
	
	/**
	 * Kept so that the nested cell adapters can be built from the same context.
	 */
	private Context context;
	public DispathHistroyAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dispatch_histroy,
					parent, false);
			holder.imgv_type = (ImageView) convertView.findViewById(R.id.imgv_type);
			holder.tv_initiator = (TextView) convertView.findViewById(R.id.tv_initiator);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_applycode = (TextView) convertView.findViewById(R.id.tv_applycode);
			holder.line = (TextView) convertView.findViewById(R.id.tv_line);
			holder.listView = (CustomListView) convertView.findViewById(R.id.list_view);
			// Created once per inflated row, not once per bind; recycled rows reuse it with new
			// data.
			holder.cellAdapter = new DispathHistroyListCellAdapter(context);
			holder.listView.setAdapter(holder.cellAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DispathHistroyBean item = getItem(position);
		// applyType must not be null, because a switch on a null String throws. A code outside the
		// four cases leaves the icon as it was, which on a recycled row is the previous record's
		// icon.
		switch (item.applyType) {
		case "00":
			//待切
			holder.imgv_type.setImageResource(R.drawable.icon_cattlebase_cutto);
			break;
		case "01":
			//空怀
			holder.imgv_type.setImageResource(R.drawable.icon_cattlebase_space);
			break;
		case "02":
			//新购
			holder.imgv_type.setImageResource(R.drawable.icon_cattlebase_buy);
			break;
		case "03":
			//调拨
			holder.imgv_type.setImageResource(R.drawable.icon_cattlebase_assign);
			break;
		}
		// The first row hides its divider and all others show it. Both branches are needed because
		// recycled rows keep their last visibility.
		if(position == 0){
			holder.line.setVisibility(View.INVISIBLE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		holder.tv_time.setText(item.createTime);//创建时间
		holder.tv_initiator.setText(item.applyUser);//发起人
		holder.tv_applycode.setText(item.applyCode);//调栏单号
		holder.cellAdapter.setDataSource(item.record);
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgv_type;//图片
		public TextView tv_initiator;//发起人
		public TextView tv_time;//时间
		public TextView tv_applycode;//调拨单号
		public TextView line;//分割线
		public CustomListView listView;//从那里调拨到那里
		public DispathHistroyListCellAdapter cellAdapter;
	}

}
