/*
 * Lists cattle awaiting RFID production, each row showing the management number and a delete area.
 * Tapping the delete area, when the host is a RfidProductionActivity, deletes the cattle record
 * from local storage by its RFID, drops it from the adapter's data, asks the activity to rebuild
 * its cattle list and refreshes the view.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.RfidProduction.RfidProductionActivity;
import com.android.meadow.app.bean.CattleBean;

public class RfidProductionAdapter extends BaseAbsAdapter<CattleBean> {
	private Context context;

	public RfidProductionAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_rfid_production, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CattleBean item = getItem(position);
		// The cattle id follows a "管理号:" label, so an id of 1024 shows as "管理号:1024".
		holder.name.setText("管理号:" + item.cattleid);
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The instanceof check confines deletion to that activity, whose DAO and list
				// reset it needs; in any other host the tap only refreshes the list.
				if (mContext instanceof RfidProductionActivity) {
					// 直接删除本地数据
					((RfidProductionActivity) mContext).getAppContext().getDao().deleteCattle(item.rfid);
					mDataSource.remove(item);
					((RfidProductionActivity) mContext).resetCattlelist();
					notifyDataSetChanged();
					
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public RelativeLayout layout;
	}

}
