/*
 * Renders LoadCarBean entries as item_load_car_list rows whose shown fields depend on withcar. An
 * edit icon opens LoadCarActivity with the bean when isedit is 1. Each bind reads the bean from
 * getItem, fills the held views, then attaches a fresh click listener bound to that bean.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.LoadCarActivity;
import com.android.meadow.app.bean.LoadCarBean;

public class LoadCarAdapter extends BaseAbsAdapter<LoadCarBean> {


    public LoadCarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_load_car_list, parent, false);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.type_layout);
            holder.carcodeTv = (TextView) convertView.findViewById(R.id.carcode_tv);
            holder.drivernameTv = (TextView) convertView.findViewById(R.id.drivername_tv);
            holder.contactwayTv = (TextView) convertView.findViewById(R.id.contactway_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.terminiFarmTv = (TextView) convertView.findViewById(R.id.terminiFarm_tv);
            holder.createtimeTv = (TextView) convertView.findViewById(R.id.createtime_tv);
            holder.editIv = (ImageView) convertView.findViewById(R.id.edit_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        LoadCarBean item = getItem(position);
        // With withcar 0, typeLayout is shown and car code, driver name and contact are filled.
        // With withcar 1, typeLayout is hidden and only count, farm and time are set. Any other
        // value matches no case and sets none of these views.
        switch (item.withcar){
            case 0:
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.typeTv.setText("是否随车：否");
                holder.carcodeTv.setText(item.carcode);
                holder.drivernameTv.setText(item.drivername);
                holder.contactwayTv.setText(item.contactway);
                holder.numTv.setText(item.num +"头");
                holder.terminiFarmTv.setText(item.farmname);
                holder.createtimeTv.setText(item.createtime);
                break;
            case 1:
                holder.typeLayout.setVisibility(View.GONE);
                holder.typeTv.setText("是否随车：是");
                holder.numTv.setText(item.num +"头");
                holder.terminiFarmTv.setText(item.farmname);
                holder.createtimeTv.setText(item.createtime);
                break;
        }

        // The icon reflects isedit on every bind, and the listener below checks the same value, so
        // a row with isedit 0 shows ic_no_edit and its clicks do nothing.
        if (item.isedit == 1){
            holder.editIv.setImageResource(R.drawable.ic_edit);
        }else{
            holder.editIv.setImageResource(R.drawable.ic_no_edit);
        }
        // A new listener is set on each bind, so a recycled row opens the bean now at its
        // position. It reads item, which Java allows because item is effectively final.
        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isedit == 1){
                    Intent intent = new Intent(mContext, LoadCarActivity.class);
                    // The bean is attached under the key extra:load_car_item. This putExtra call
                    // only compiles if LoadCarBean is Serializable or Parcelable.
                    intent.putExtra("extra:load_car_item", item);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView typeTv;
        public LinearLayout typeLayout;
        public TextView carcodeTv;
        public TextView drivernameTv;
        public TextView contactwayTv;
        public TextView numTv;
        public TextView terminiFarmTv;
        public TextView createtimeTv;
        public ImageView editIv;
    }
}
