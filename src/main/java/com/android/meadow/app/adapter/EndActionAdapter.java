/*
 * Lists farms with their cattle counts and, in type 1, offers a delete icon for each farm. A
 * delete first checks the loaded total of the host DispatchCowActivity, then asks for confirmation
 * and calls DispatchAPI.delConfirmedCattle. On success it posts EvenDispathCow over EventBus so
 * listeners can reload, and the adapter does not remove the row itself.
 */
package com.android.meadow.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.Event.EvenDispathCow;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.DispatchCowActivity;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class EndActionAdapter extends BaseAbsAdapter<CattlecountBean> {
	/**
	 * A value of 1 shows the delete icon on each row; any other value hides it with GONE. Changed
	 * through setType.
	 */
	int type = 0;

	public EndActionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_endactio_list, parent, false);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name);
			holder.countTv = (TextView) convertView.findViewById(R.id.count);
			holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CattlecountBean item = getItem(position);
		holder.nameTv.setText(item.custfarmname);
		// num is shown in brackets, for example "(12头)" for a num of 12.
		holder.countTv.setText("(" + item.num + "头)");
		if (type == 1) {
			holder.deleteIv.setVisibility(View.VISIBLE);
		} else {
			holder.deleteIv.setVisibility(View.GONE);
		}
		holder.deleteIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContext must be a DispatchCowActivity, or this cast throws when the icon is
				// clicked.
				int loadCar = ((DispatchCowActivity) mContext).getLoadCarTotal();//已经装车的数量
				// item.num must parse as an integer. Example: num "12" with 5 loaded gives 7, so
				// the dialog opens; with 12 loaded it gives 0, and the toast blocks the deletion.
				int curCount = Integer.valueOf(item.num).intValue() - loadCar;//剩余牛
				if (curCount <= 0) {
					ToastUtil.show(mContext, "该牛已装车,不能删除");
					return;
				}
				new AlertDialog.Builder(mContext).setMessage("确定是否删除？").setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DispatchAPI.delConfirmedCattle("delConfirmedCattle", item.taskid, 1, item.custfarmid,
										new DialogCallback<LzyResponse<Map<String, Object>>>(mContext, true) {

											@Override
											public void onSuccess(
													LzyResponse<Map<String, Object>> response, Call call,
													Response response2) {
												EventBus.getDefault().post(new EvenDispathCow());
												ToastUtil.show(mContext, "删除成功");
											}

										});
							}
						}).show();
			}
		});
		return convertView;
	}

	/**
	 * Affects only rows bound after the call; rows already on screen keep their icon state until
	 * they are redrawn.
	 */
	public void setType(int type) {
		this.type = type;
	}

	private class ViewHolder {
		public TextView nameTv;// 牧场名称
		public TextView countTv;// 牛的数量
		public ImageView deleteIv;// 删除
	}
}
