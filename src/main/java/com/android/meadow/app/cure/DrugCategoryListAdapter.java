/*
 * List adapter that shows one row per dictionary entry of the drug category list, displaying only
 * each entry's name; rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.android.meadow.app.cure;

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

/**
 * 描述：定义药品分类的列表适配器
 */
public class DrugCategoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Dictionary> drugCategoryList = new ArrayList<>();

    public DrugCategoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        return this.drugCategoryList.size();
    }

    public Object getItem(int idx) {
        return this.drugCategoryList.get(idx);
    }

    public long getItemId(int idx) {
        // Every row reports id 0, so callers must identify a selection by position or through
        // getItem.
        return 0;
    }

    public View getView(int idx, View convertView, ViewGroup group) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when the list offers no recycled view; reused views take
            // their holder back from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cure_case_category_item, null);
            holder.title = convertView.findViewById(R.id.list_item_cure_case_category_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Dictionary Dictionary = this.drugCategoryList.get(idx);
        holder.title.setText(Dictionary.getName());
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }

    public List<Dictionary> getDrugCategoryList() {
        return drugCategoryList;
    }

    public void setDrugCategoryList(List<Dictionary> drugCategoryList) {
        // Replaces the list reference without notifying, so the ListView shows the new entries
        // only after notifyDataSetChanged.
        this.drugCategoryList = drugCategoryList;
    }
}
