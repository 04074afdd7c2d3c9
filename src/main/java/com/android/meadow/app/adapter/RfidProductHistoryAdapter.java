/*
 * Shows RFID production history rows with creation time, management code, RFID and flag name, and
 * colours the flag name by the record's numeric flag. Rows are recycled through a ViewHolder kept
 * in the view's tag, so view lookups happen only when a row is inflated.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.RfidProductHistoryBean;

public class RfidProductHistoryAdapter extends BaseAbsAdapter<RfidProductHistoryBean> {

    public RfidProductHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rfid_product_history, parent, false);
            holder.createTimeTV = (TextView) convertView.findViewById(R.id.createTimeTV);
            holder.manageCodeTV = (TextView) convertView.findViewById(R.id.manageCodeTV);
            holder.rfidTV = (TextView) convertView.findViewById(R.id.rfidTV);
            holder.flagNameTV = (TextView) convertView.findViewById(R.id.flagNameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text field is rewritten on each bind, so a recycled row never shows the previous
        // record's values.
        RfidProductHistoryBean item = getItem(position);
        holder.createTimeTV.setText(item.createTime);
        holder.manageCodeTV.setText(item.manageCode);
        holder.rfidTV.setText(item.rfid);
        holder.flagNameTV.setText(item.flagName);
        // Flags 0, 1 and 2 each map to one colour resource (line_small, cc, result_points in that
        // order); any other flag value leaves the text colour unchanged.
        if(item.flag ==0){
            holder.flagNameTV.setTextColor(mContext.getResources().getColor(R.color.line_small));
        }else if (item.flag == 1){
            holder.flagNameTV.setTextColor(mContext.getResources().getColor(R.color.cc));
        }else if (item.flag == 2){
            holder.flagNameTV.setTextColor(mContext.getResources().getColor(R.color.result_points));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView createTimeTV;
        public TextView manageCodeTV;
        public TextView rfidTV;
        public TextView flagNameTV;
    }
}
