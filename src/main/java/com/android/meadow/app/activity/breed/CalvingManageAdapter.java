/*
 * Renders each calving-record BreedBean as a list row using a view holder. Tapping a row opens
 * CalvingManageDetailsActivity with that row's bean as the Parcelable "breed_item" extra. Rows
 * come from BaseAbsAdapter through getItem; BreedListActivity fills them with setDataSource.
 */
package com.android.meadow.app.activity.breed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;

public class CalvingManageAdapter extends BaseAbsAdapter<BreedBean> {
    public CalvingManageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered. Its holder is stored as the
        // view tag, so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_calving_manage_list, parent, false);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_cow_manage_no = (TextView) convertView.findViewById(R.id.tv_cow_manage_no);
            viewHolder.tv_calf_no = (TextView) convertView.findViewById(R.id.tv_calf_no);
            viewHolder.tv_hybridization_date = (TextView) convertView.findViewById(R.id.tv_hybridization_date);
            viewHolder.tv_delivery_date = (TextView) convertView.findViewById(R.id.tv_delivery_date);
            viewHolder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            viewHolder.tv_expected_date = (TextView) convertView.findViewById(R.id.tv_expected_date);
            viewHolder.tv_delivery_desc = (TextView) convertView.findViewById(R.id.tv_delivery_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // final so the click listener below can capture it.
        final BreedBean item = getItem(position);

        viewHolder.tv_date.setText(item.createTime);
        // String concatenation turns a null field into the text "null", for example "预产期：null".
        viewHolder.tv_cow_manage_no.setText("母牛管理号：" + item.cowManageCode);
        viewHolder.tv_calf_no.setText("犊牛管理号：" + item.manageCode);
        viewHolder.tv_hybridization_date.setText("配种日期：" + item.breedingTime);
        viewHolder.tv_expected_date.setText("预产期：" + item.expectedChildbirth);
        viewHolder.tv_delivery_date.setText("分娩日期：" + item.childbirth);
        viewHolder.tv_delivery_desc.setText("分娩情况：" + item.childbirthDetail);
        // Only the exact string "00" is shown as male; any other value, including null, is shown
        // as female.
        if("00".equals(item.sex)){
            viewHolder.tv_sex.setText("犊牛性别：公");
        }else {
            viewHolder.tv_sex.setText("犊牛性别：母");
        }
        // Set again on every bind, so a recycled row opens its current item rather than the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CalvingManageDetailsActivity.class);
                // BreedBean is Parcelable, so the details screen gets the record through its
                // writeToParcel and Parcel constructor pair.
                intent.putExtra("breed_item", item);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {

        public TextView tv_date;
        public TextView tv_cow_manage_no;
        public TextView tv_calf_no;
        public TextView tv_heat_date;
        public TextView tv_hybridization_date;
        public TextView tv_expected_date;
        public TextView tv_frozen_semen_num;
        public TextView tv_froze_semen_count;

        public TextView tv_delivery_date;
        public TextView tv_sex;
        public TextView tv_delivery_desc;

    }

}
