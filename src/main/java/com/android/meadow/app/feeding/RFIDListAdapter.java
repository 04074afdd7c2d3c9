/*
 * Shows a list of ear-tag RFID strings, one numbered row per entry, for screens that handle
 * several cattle at once. Rows reuse recycled views through a ViewHolder kept in the view tag, and
 * the list can be swapped with setRfidList.
 */
package com.android.meadow.app.feeding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示多头牛 通用显示
 */
public class RFIDListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> rfidList = new ArrayList<>();

    public RFIDListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return rfidList.size();
    }

    /**
     * Replaces the backing list by reference, so later changes the caller makes to that list show
     * up in getCount and getView. No redraw is started here.
     */
    public void setRfidList(List rfidList) {
        this.rfidList = rfidList;
    }

    @Override
    public Object getItem(int position) {
        return rfidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A layout is inflated only when the ListView has no recycled row to offer. Otherwise the
        // holder saved in the tag gives the TextView without another findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);

            holder.name = (TextView) view.findViewById(R.id.list_item_cow_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Row numbers start at 1, so position 0 with RFID "A1" reads "[第1头]牛耳标RFID：A1".
        String item = "[第" + (position + 1) + "头]"+ "牛耳标RFID："  + rfidList.get(position);

        holder.name.setText(item);

        return view;
    }

    class ViewHolder {
        TextView name;
    }

}
