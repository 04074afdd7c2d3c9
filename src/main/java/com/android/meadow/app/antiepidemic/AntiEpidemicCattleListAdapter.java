package com.android.meadow.app.antiepidemic;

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
 * Lists the anti-epidemic cattle as numbered lines with their business codes.
 */
public class AntiEpidemicCattleListAdapter extends BaseAdapter {
    private List<AntiEpidemicCattle> cattleList = new ArrayList<AntiEpidemicCattle>();
    private Context mContext;

    public AntiEpidemicCattleListAdapter(Context context) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Numbered from one: position 0 shows "[第1头]牛管理号：" and the business code.
        String text = "[第" + (position + 1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
        holder.name.setText(text);

        return convertView;
    }

    public List<AntiEpidemicCattle> getCattleList() {
        return cattleList;
    }

    /**
     * Keeps the caller's list itself; call notifyDataSetChanged after changing it.
     */
    public void setCattleList(List<AntiEpidemicCattle> cattleList) {
        this.cattleList = cattleList;
    }

    class ViewHolder {
        TextView name;
    }
}
