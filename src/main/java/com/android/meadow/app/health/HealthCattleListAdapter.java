/*
 * Shows HealthCattle entries as numbered rows labelled with each cattle's management number. Rows
 * reuse recycled views through a ViewHolder kept in the view tag. The list can be read or replaced
 * from outside.
 */
package com.android.meadow.app.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class HealthCattleListAdapter extends BaseAdapter {
    private List<HealthCattle> cattleList = new ArrayList<>();
    private Context mContext;

    public HealthCattleListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return cattleList.size();
    }

    @Override
    public Object getItem(int position) {
        return cattleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);

            holder.name = (TextView) view.findViewById(R.id.list_item_cow_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Numbering starts at 1, so the first cattle with business code "B07" reads
        // "[第1头]牛管理号：B07".
        String item = "[第" + (position + 1) + "头]" + "牛管理号：" + cattleList.get(position).getBusinessCode();

        holder.name.setText(item);

        return view;
    }

    public List<HealthCattle> getCattleList() {
        return cattleList;
    }

    /**
     * Swaps the backing list by reference. No redraw is started here, so the caller must refresh
     * the view.
     */
    public void setCattleList(List<HealthCattle> cattleList) {
        this.cattleList = cattleList;
    }

    class ViewHolder {
        TextView name;
    }
}
