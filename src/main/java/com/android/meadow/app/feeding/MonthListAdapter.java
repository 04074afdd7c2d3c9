/*
 * Backs the month-age ListView, showing each Dictionary entry's name in a row. Rows are recycled
 * through a ViewHolder kept as the view's tag. setMonthList stores the given list object without
 * notifying; MonthSelectActivity calls it within onCreate, before the list's first layout.
 */
package com.android.meadow.app.feeding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class MonthListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until setMonthList is called.
     */
    private List<Dictionary> monthList;

    public MonthListAdapter(Context context) {
        monthList = new ArrayList<Dictionary>();
        mContext = context;
    }

    public void setMonthList(List<Dictionary> monthList) {
        this.monthList = monthList;
    }

    @Override
    public int getCount() {
        return monthList.size();
    }

    @Override
    public Object getItem(int position) {
        return monthList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; MonthSelectActivity resolves clicks through getItem(position)
        // instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the layout and looks up the name view only when no recycled row is given.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_monthage_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_monthage_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Dictionary monthitem = monthList.get(position);
        viewHolder.name.setText(monthitem.getName());

        return convertView;
    }

    /**
     * Holds the row's name view.
     */
    class ViewHolder {
        TextView name;
    }
}
