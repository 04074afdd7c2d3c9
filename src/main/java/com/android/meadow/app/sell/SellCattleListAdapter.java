/*
 * Feeds a ListView with one row per SellCattle. Each row shows the 1-based position and the
 * animal's business code, and views are recycled through a ViewHolder kept in the view's tag. The
 * backing list can be swapped or read directly by callers.
 */
package com.android.meadow.app.sell;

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
 * SellCattleListAdapter
 */
public class SellCattleListAdapter extends BaseAdapter {
    private List<SellCattle> cattleList = new ArrayList<SellCattle>();

    private Context mContext;

    public SellCattleListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return cattleList.size();
    }

    @Override
    public Object getItem(int position) {
        return cattleList.get(position);
    }

    /**
     * Every row reports ID 0, so rows cannot be told apart by ID.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when no recycled view is given; otherwise the holder
        // stored in its tag is reused, which saves a findViewById call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position is zero-based, so the first row (position 0) is labelled "[第1头]" followed by
        // its business code.
        final String cowNumber = "[第" + (position + 1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
        holder.name.setText(cowNumber);
        return convertView;
    }

    public List<SellCattle> getCattleList() {
        return cattleList;
    }

    public void setCattleList(List<SellCattle> cattleList) {
        // Stores the caller's list by reference rather than copying it, and getCattleList returns
        // that same object.
        this.cattleList = cattleList;
    }

    class ViewHolder {
        TextView name;
    }

}
