/*
 * Supplies a list widget with one text row per DetailCattle, showing the entry's 1-based position
 * and its business code. The list starts empty and is replaced as a whole by setCattleList. Row
 * views are recycled through a ViewHolder kept in each view's tag.
 */
package com.android.meadow.app.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class DetailCattleListAdapter extends BaseAdapter {

    private List<DetailCattle> cattleList = new ArrayList<>();

    private Context mContext;

    public DetailCattleListAdapter(Context context) {
        this.mContext = context;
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
        // This always returns 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates list_view_cow_item and stores its TextView in a holder in the tag; a
        // recycled row reads that holder back and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is the fixed prefix text with position + 1 followed by the business code, so
        // position 0 with business code C01 shows index 1 and C01.
        String id = "[第" + (position + 1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
        holder.name.setText(id);
        return convertView;
    }

    public List<DetailCattle> getCattleList() {
        return cattleList;
    }

    /**
     * This only swaps the reference; call notifyDataSetChanged afterwards so the rows redraw.
     */
    public void setCattleList(List<DetailCattle> cattleList) {
        this.cattleList = cattleList;
    }

    class ViewHolder {
        TextView name;
    }
}
