/*
 * Adapter for stock drug items, each shown with an optional use-unit suffix and a dose cell that
 * reads either the chosen dose or an add prompt. Row views are cached per position in a map
 * instead of using the ListView's recycled views. mChecked holds a selection flag list that
 * callers fill through resetSelected.
 */
package com.android.meadow.app.cure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.DrugItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：定义库存药品的列表适配器
 */
public class DrugItemAddListAdapter extends BaseAdapter {

    private List<DrugItem> drugItemList = new ArrayList<>();
    private Context mContext;
    /**
     * Position-to-row cache used by getView; each position keeps its first inflated view for the
     * adapter's lifetime.
     */
    private HashMap<Integer, View> map = new HashMap<Integer, View>();

    public DrugItemAddListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        return this.drugItemList.size();
    }

    public Object getItem(int idx) {
        return this.drugItemList.get(idx);
    }

    public long getItemId(int idx) {
        return idx;
    }


    /**
     * Public flag list read and written by callers; this class only appends to it.
     */
    public List<Boolean> mChecked = new ArrayList<Boolean>();


    //初始化默认都是未选中
    public void resetSelected() {
        // Appends one false flag per current item, leaving any existing entries in place.
        for (int i = 0; i < this.drugItemList.size(); i++) {
            mChecked.add(false);
        }
    }


    public View getView(final int idx, View convertView, ViewGroup group) {
        ViewHolder holder;
        // The convertView handed in by the ListView is ignored: a row is inflated once per
        // position and then taken from the map on later calls.
        if (map.get(idx) == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_view_add_drug_item, null);
            holder.name = convertView.findViewById(R.id.list_item_add_drug_name);
            holder.dose = convertView.findViewById(R.id.list_item_add_drug_dose);
            map.put(idx, convertView);
            convertView.setTag(holder);
        } else {
            convertView = map.get(idx);
            holder = (ViewHolder) convertView.getTag();
        }

        DrugItem drugItem = this.drugItemList.get(idx);
        // A null or empty use-unit name shows the bare drug name; otherwise a name A with unit ml
        // is displayed as A(ml).
        if (TextUtils.isEmpty(drugItem.getUseUnitName())) {
            holder.name.setText(drugItem.getName());
        } else {
            holder.name.setText(drugItem.getName() + "(" + drugItem.getUseUnitName() + ")");
        }

        // A positive dose is shown; otherwise the row gets back the layout's own "添加" text, so a
        // cached row never keeps the dose of the item it showed before.
        if (drugItem.getDose() > 0) {
            holder.dose.setVisibility(View.VISIBLE);
            holder.dose.setText("" + drugItem.getDose());
        } else {
            holder.dose.setText("添加");
        }
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView dose;
    }

    public List<DrugItem> getDrugItemList() {
        return drugItemList;
    }

    public void setDrugItemList(List<DrugItem> drugItemList) {
        this.drugItemList = drugItemList;
    }

}
