/*
 * Lists scanned cattle with a selection checkbox, management code, farm and cowshed number, and
 * keeps a selected-count label and a select-all checkbox in step. Checking a row writes isSelect
 * on its bean, then changeCode recounts over the list passed to the constructor and updates
 * tv_select and allBox. The checkbox is hidden for cows with inUse == 1 and for every row when
 * type is 12. isPutAway hides the farm column.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;

import java.util.List;

public class CattleScanAdapter extends BaseAbsAdapter<CattleBean> {
    private boolean isPutAway;
    private TextView tv_select;
    private CheckBox allBox;
    private int type;
    /**
     * changeCode counts over this list rather than the inherited data source, so the counts match
     * the displayed rows only when it holds the same beans.
     */
    private List<CattleBean> lists;

    public CattleScanAdapter(Context context, List<CattleBean> lists, TextView tv_select, CheckBox allBox, boolean isPutAway,int type) {
        super(context);
        this.lists = lists;
        this.tv_select = tv_select;
        this.allBox = allBox;
        this.isPutAway = isPutAway;
        this.type = type;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cattle_scan_list, parent, false);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.tv_management = (TextView) view.findViewById(R.id.cattle_m);
            holder.tv_cattle_farm = (TextView) view.findViewById(R.id.cattle_farm);
            holder.tv_cattle_code = (TextView) view.findViewById(R.id.cattle_code);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final CattleBean meadow = getItem(position);
        // The listener is replaced before setChecked runs, so a recycled view's old listener
        // cannot write this row's state into another bean. When setChecked below changes the
        // state, it fires this new listener, which recounts.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                meadow.isSelect = isChecked;
                changeCode();
            }
        });
        if (meadow.inUse == 1){
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.checkBox.setChecked(meadow.isSelect);
        holder.tv_management.setText(meadow.businessCode);
        holder.tv_cattle_farm.setText(meadow.farmName);
        holder.tv_cattle_code.setText(meadow.cowshedNo);

        if (type==12){
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        if (isPutAway){
            holder.tv_cattle_farm.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * i counts selected beans and j counts available beans (inUse == 0), and select-all is checked
     * only when the two are equal. For example, 3 available and 3 selected checks it, and 3
     * available with 2 selected clears it. A selected bean with inUse 1 still adds to i. With an
     * empty list both counts are 0, so allBox is checked.
     */
    private void changeCode(){
        int i=0;int j = 0;
        for (CattleBean cattleBean : lists){
            if (cattleBean.inUse == 0){
                j ++;
            }
            if (cattleBean.isSelect){
                i ++;
            }
        }
        tv_select.setText(i + "头");
        if (j == i){
            allBox.setChecked(true);
        }else {
            allBox.setChecked(false);
        }
    }

    private class ViewHolder{
        public CheckBox checkBox;
        public TextView tv_management;
        public TextView tv_cattle_farm;
        public TextView tv_cattle_code;
    }
}
