/*
 * Adapter for the drugs already chosen, each row showing name, optional spec, dose and a delete
 * button. Deleting a row removes the item from the app-level drug store reached through the
 * hosting activity, from the ORMLite table and from this list. It then refreshes the list and
 * resizes the ListView to fit the remaining rows. The activity string decides which activity type
 * the context is cast to, so it must match the activity that created the adapter.
 */
package com.android.meadow.app.cure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.data.DrugItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：定义已选药品的列表适配器
 */
public class DrugItemSelectedListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DrugItem> drugItemList = new ArrayList<>();
    private String activity;
    public DrugItemSelectedListAdapter(Context mContext, String activity) {
        this.mContext = mContext;
        // Any value other than "CureCowCaseAddActivity" makes the delete handler treat the context
        // as CureAddDrugActivity.
        this.activity = activity;
    }

    public int getCount() {
        return this.drugItemList.size();
    }

    public Object getItem(int idx) {
        return this.drugItemList.get(idx);
    }

    public long getItemId(int idx) {
        return 0;
    }

    public View getView(final int index, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_selected_drug_item, null);
            holder.name = convertView.findViewById(R.id.list_item_selected_drug_name);
            holder.delBtn = convertView.findViewById(R.id.list_item_selected_drug_delete_btn);
            holder.dose = convertView.findViewById(R.id.list_item_add_drug_dose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DrugItem drugItem = this.drugItemList.get(index);
        if (TextUtils.isEmpty(drugItem.getSpecName())) {
            holder.name.setText(drugItem.getName());
        } else {
            holder.name.setText(drugItem.getName() + "(规格:" + drugItem.getSpecName()+")");
        }

        // Only a positive dose is written; otherwise the dose view is not touched.
        if (drugItem.getDose() > 0) {
            holder.dose.setVisibility(View.VISIBLE);
            holder.dose.setText("用量:"+drugItem.getDose());
        }

        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrugItem _drugItem = drugItemList.get(index);//将要从list中删除的该对象

                //从全局list中删除
                if(activity.equals("CureCowCaseAddActivity")) {
                    ((CureCowCaseAddActivity) mContext).getAppContext().getDao().deleteDrugItem(_drugItem.getId(), _drugItem.getSpec());
                }else{
                    ((CureAddDrugActivity) mContext).getAppContext().getDao().deleteDrugItem(_drugItem.getId(), _drugItem.getSpec());
                }
                //从表中删除对象
                Dao dao = DBHelper.getDAO(mContext, DrugItem.class);
                // A failed table delete is only logged; the item is still dropped from the list
                // below.
                try {
                    dao.delete(_drugItem);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // The index was captured when this row was bound; notifyDataSetChanged rebinds the
                // visible rows, so later clicks use fresh indices.
                drugItemList.remove(index);
                notifyDataSetChanged();

                if (drugItemList.isEmpty() && activity.equals("CureCowCaseAddActivity")) {
                    ((CureCowCaseAddActivity) mContext).mListLine.setVisibility(View.GONE);
                }
                // parent is cast to ListView inside updateHeight, so this adapter must back a
                // ListView.
                updateHeight(parent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView delBtn;
        TextView dose;
    }


    public List<DrugItem> getDrugItemList() {
        return drugItemList;
    }

    public void setDrugItemList(List<DrugItem> drugItemList) {
        this.drugItemList = drugItemList;
    }

    /**
     * Sets the ListView's height to the sum of all rows plus dividers, so every row is laid out at
     * once. Each row is built fresh with a null convertView and measured unconstrained; for
     * example, three 60 px rows with a 2 px divider give 180 + 2 × 2 = 184 px.
     */
    private void updateHeight(ViewGroup listView) {
        ListView lv = (ListView) listView;
        int totalHeight = 0;
        for (int size = this.getCount(), i = 0; i < size; i++) {
            View listItem = this.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Math.max keeps the divider term at zero for an empty list instead of subtracting one
        // divider.
        params.height = totalHeight + (lv.getDividerHeight() * Math.max(0, this.getCount() - 1));
        lv.setLayoutParams(params);
    }
}
