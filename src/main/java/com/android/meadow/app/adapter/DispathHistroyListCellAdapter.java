/*
 * Renders one DispatchInfo move inside a dispatch-history row: the origin and destination names,
 * each with an icon picked from its type code, and the move time. DispathHistroyAdapter supplies
 * the data through setDataSource.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.DispatchInfo;

/**
 * 调度历史
 */
public class DispathHistroyListCellAdapter extends BaseAbsAdapter<DispatchInfo> {

	public DispathHistroyListCellAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated cell and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dispatch_histroy_cell,
					parent, false);
			holder.imgv_type1 = (ImageView) convertView.findViewById(R.id.imgv_type1);
			holder.imgv_type2 = (ImageView) convertView.findViewById(R.id.imgv_type2);
			holder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.tv_tiem1 = (TextView) convertView.findViewById(R.id.tv_tiem1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// item.fromType.equals and item.toType.equals throw if the type is null, so every entry
		// must have both set.
		DispatchInfo item = getItem(position);
		
		// 类型为 "0" 时显示 supercargo 图标，否则显示饲养员图标
		holder.imgv_type1.setImageResource(item.fromType.equals("0") ? R.drawable.icon_cattlebase_supercargoicon : R.drawable.icon_cattlebase_feedicon);
		holder.tv_name1.setText(item.from);//所在栏区域名
		// Same rule as the origin: a value of "1" or any other non-"0" string gives the feeder
		// icon.
		holder.imgv_type2.setImageResource(item.toType.equals("0") ? R.drawable.icon_cattlebase_supercargoicon : R.drawable.icon_cattlebase_feedicon);
		holder.tv_name2.setText(item.to);//到达栏区域名
		holder.tv_tiem1.setText(item.dateText);//调栏时间
				
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgv_type1;//图片
		public ImageView imgv_type2;//图片
		public TextView tv_name1;//所在栏区域名
		public TextView tv_name2;//到达栏区域名
		public TextView tv_tiem1;//时间
	}

}
