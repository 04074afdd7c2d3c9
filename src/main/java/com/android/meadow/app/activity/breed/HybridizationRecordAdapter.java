/*
 * Turns a list of BreedBean breeding records into list rows. Each row shows the creation time, the
 * cow code, the heat and breeding dates, and the frozen semen number and count. Rows reuse
 * recycled views through a ViewHolder kept in the view tag. Tapping a row opens
 * HybridizationRecordDetailsActivity with that record as the "breed_item" extra.
 */
package com.android.meadow.app.activity.breed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;

public class HybridizationRecordAdapter extends BaseAbsAdapter<BreedBean> {


    public HybridizationRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // child views are looked up once. Otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hybridization_record_list, parent, false);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_cow_manage_no = (TextView) convertView.findViewById(R.id.tv_cow_manage_no);
            holder.tv_heat_date = (TextView) convertView.findViewById(R.id.tv_heat_date);
            holder.tv_frozen_semen_num = (TextView) convertView.findViewById(R.id.tv_frozen_semen_num);
            holder.tv_hybridization_date = (TextView) convertView.findViewById(R.id.tv_hybridization_date);
            holder.tv_froze_semen_count = (TextView) convertView.findViewById(R.id.tv_froze_semen_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is final so that the click listener below can capture it.
        final BreedBean item = getItem(position);
        holder.tv_date.setText(item.createTime);
        holder.tv_cow_manage_no.setText("牛管理号：" + item.cowManageCode);
        holder.tv_heat_date.setText("发情日期：" + item.estrusTime);
        holder.tv_frozen_semen_num.setText("冻精号：" + item.freezeSpermNo);
        holder.tv_hybridization_date.setText("配种日期：" + item.breedingTime);
        holder.tv_froze_semen_count.setText("冻精支数：" + item.freezeSpermNumber);
        // The listener is replaced on every bind, so a recycled row opens the record it shows now,
        // not the record it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HybridizationRecordDetailsActivity.class);
                intent.putExtra("breed_item", item);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the six text views of one row, so binding a row does not repeat the findViewById
     * lookups.
     */
    private class ViewHolder {
        public TextView tv_date;

        public TextView tv_cow_manage_no, tv_heat_date, tv_frozen_semen_num, tv_hybridization_date, tv_froze_semen_count;
    }
}
