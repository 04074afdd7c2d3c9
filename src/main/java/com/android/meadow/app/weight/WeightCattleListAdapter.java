/*
 * Feeds the WeightCattle list to a ListView, one row per cow showing its 1-based position and
 * business code. Rows are recycled through a ViewHolder kept in each view's tag, and setCattleList
 * replaces the whole list at once.
 */
package com.android.meadow.app.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class WeightCattleListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Empty until setCattleList, so getCount is 0 at first; setCattleList stores the caller's list
     * reference and must not get null, or getCount fails.
     */
    private List<WeightCattle> cattleList = new ArrayList<WeightCattle>();

    public WeightCattleListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return cattleList.size();
    }


    @Override
    public Object getItem(int i) {
        return cattleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params of list_view_cow_item are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);
            holder.name = (TextView) view.findViewById(R.id.list_item_cow_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The label counts from 1: position 0 shows "[第1头]" followed by that cow's business code.
        String name = "[第" + (i + 1) + "头]牛管理号：" + cattleList.get(i).getBusinessCode();
        holder.name.setText(name);

        return view;
    }

    public List<WeightCattle> getCattleList() {
        return cattleList;
    }

    public void setCattleList(List<WeightCattle> cattleList) {
        this.cattleList = cattleList;
    }

    class ViewHolder {
        TextView name;
    }
}
