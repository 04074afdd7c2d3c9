/*
 * Binds each weighing record to a row of the record list, showing date, user and five body
 * measurements with their units appended. Rows are recycled through a ViewHolder stored as the
 * view's tag, so inflation and view lookups happen only when a new row is created, and every
 * visible field is rewritten on each bind.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.RecordWeighBean;

public class RecordWeighAdapter extends BaseAbsAdapter<RecordWeighBean> {

    public RecordWeighAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are looked up once and cached in the holder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_record_weigh_list, parent, false);
            holder.firstTv = (TextView) convertView.findViewById(R.id.first_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.weightTv = (TextView) convertView.findViewById(R.id.weight_tv);
            holder.heightTv = (TextView) convertView.findViewById(R.id.height_tv);
            holder.bodyLengthTv = (TextView) convertView.findViewById(R.id.body_length_tv);
            holder.chestBottomWidthTv = (TextView) convertView.findViewById(R.id.chest_bottom_width_tv);
            holder.chestCircumferenceTv = (TextView) convertView.findViewById(R.id.chest_circumference_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecordWeighBean item = getItem(position);
        // Both branches set visibility because a recycled row may arrive in either state;
        // INVISIBLE keeps the view's space, so the first row lays out like the others.
        if (position == 0) {
            holder.firstTv.setVisibility(View.INVISIBLE);
        } else {
            holder.firstTv.setVisibility(View.VISIBLE);
        }
        holder.dateTv.setText(item.time);
        holder.nameTv.setText(item.user);
        // Units are appended by string concatenation, so a weight of 350 shows as "350公斤" and a
        // height of 120 as "120厘米".
        holder.weightTv.setText(item.weight + "公斤");
        holder.heightTv.setText(item.height + "厘米");
        holder.bodyLengthTv.setText(item.bodyLength + "厘米");
        holder.chestBottomWidthTv.setText(item.chestBottom + "厘米");
        holder.chestCircumferenceTv.setText(item.chestWidth + "厘米");
        return convertView;
    }

    private class ViewHolder {
        public TextView firstTv;
        public TextView dateTv;
        public TextView nameTv;
        public TextView weightTv;
        public TextView heightTv;
        public TextView bodyLengthTv;
        public TextView chestBottomWidthTv;
        public TextView chestCircumferenceTv;
    }
}
