/*
 * Feeds a ListView from one flat list that mixes real health-care records with header records. An
 * item counts as a header when its createdBy matches one of the day strings in groupList.
 * getItemViewType and getView apply that same test, so header rows use the group layout and
 * records use the three-field record layout, and each kind is recycled only into its own type.
 * Both lists are replaced whole through their setters, and the adapter does not notify the
 * ListView itself.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.HealthCareInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 保健数据列表的适配器
 */
public class HealthCareInformationListAdapter extends BaseAdapter {

	/**
	 * Flat list of headers and records in display order; the getter returns this live list, not a
	 * copy.
	 */
	private List<HealthCareInformation> informationList = new ArrayList<HealthCareInformation>();
	/**
	 * Day strings that mark which items are headers.
	 */
	private List<String> groupList = new ArrayList<String>();
	private Context mContext;

	public HealthCareInformationListAdapter(Context context) {
		mContext = context;
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return informationList.size();
	}

	/**
	 * Number of real records; for example, 5 items with 2 headers gives 3.
	 */
	public int getRealCount() {
		return informationList.size() - groupList.size();
	}
	/** {@inheritDoc} */
	@Override
	public Object getItem(int position) {
		return informationList.get(position);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// 分组行和记录行使用不同布局，避免复用错误类型的视图
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 marks a header and 0 a record; this must match the test in getView so that a recycled
		// view always carries the holder layout it expects.
		HealthCareInformation indexInfo = (HealthCareInformation) getItem(position);
		return groupList.contains(indexInfo.getCreatedBy()) ? 1 : 0;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		HealthCareInformation indexInfo = (HealthCareInformation) getItem(position);
		if (!groupList.contains(indexInfo.getCreatedBy())) {
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the layout root's own layout parameters are
				// not applied.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_view_health_care_information_item, null);
				holder.date = (TextView) convertView
						.findViewById(R.id.list_item_health_care_date_text);
				holder.healthcaremethod = (TextView) convertView
						.findViewById(R.id.list_item_health_care_healthcaremethod_text);
				holder.owner = (TextView) convertView
						.findViewById(R.id.list_item_health_care_owner_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Same record as indexInfo, looked up again by position.
			HealthCareInformation info = informationList.get(position);
			holder.date.setText(info.getCreatedTime());
			holder.owner.setText(info.getCreatedBy());
			holder.healthcaremethod.setText(info.getHealthcaremethod());
		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_view_group_item, null);
				holder.date = (TextView) convertView
						.findViewById(R.id.list_item_group_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For a header, createdBy holds the day; subSequence(0, 10) needs at least 10
			// characters and throws StringIndexOutOfBoundsException otherwise.
			String date = indexInfo.getCreatedBy();
			holder.date.setText(date.subSequence(0, 10));
		}
		return convertView;
	}

	public List<HealthCareInformation> getInformationList() {
		return informationList;
	}

	/**
	 * Only the reference changes, so call notifyDataSetChanged afterwards if the list is already
	 * on screen.
	 */
	public void setInformationList(List<HealthCareInformation> informationList) {
		this.informationList = informationList;
	}

	public List<String> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}

	/**
	 * @brief 定义内部ViewHolder类，用于优化listView的ui显示
	 */
	class ViewHolder {
		TextView date; // 保健日期
		TextView healthcaremethod; // 保健方法
		TextView owner; // 做保健人
	}
}
