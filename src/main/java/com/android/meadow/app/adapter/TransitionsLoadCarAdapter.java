/*
 * Binds load-car records for a transfer to rows showing plate, driver name, contact, head count,
 * destination farm name and creation time. A ViewHolder kept in each row's tag caches the six text
 * views so recycled rows skip view lookups, and all six texts are rewritten on every bind.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.LoadCarBean;

public class TransitionsLoadCarAdapter extends BaseAbsAdapter<LoadCarBean> {

    public TransitionsLoadCarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false, so the parent supplies layout params while the
            // list itself adds the row.
            convertView = mInflater.inflate(R.layout.item_transitions_load_car_list, parent, false);
            holder.carcodeTv = (TextView) convertView.findViewById(R.id.carcode_tv);
            holder.drivernameTv = (TextView) convertView.findViewById(R.id.drivername_tv);
            holder.contactwayTv = (TextView) convertView.findViewById(R.id.contactway_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.terminiFarmTv = (TextView) convertView.findViewById(R.id.terminiFarm_tv);
            holder.createtimeTv = (TextView) convertView.findViewById(R.id.createtime_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoadCarBean item = getItem(position);
        holder.carcodeTv.setText(item.carcode);
        holder.drivernameTv.setText(item.drivername);
        holder.contactwayTv.setText(item.contactway);
        // The head count gets a "头" suffix by concatenation, so a num of 12 shows as "12头".
        holder.numTv.setText(item.num + "头");
        // The destination-farm view is filled from the record's farmname field.
        holder.terminiFarmTv.setText(item.farmname);
        holder.createtimeTv.setText(item.createtime);
        return convertView;
    }

    private class ViewHolder {
        public TextView carcodeTv;
        public TextView drivernameTv;
        public TextView contactwayTv;
        public TextView numTv;
        public TextView terminiFarmTv;
        public TextView createtimeTv;
    }
}
