/*
 * Feeds a ListView from one flat list of TreatmentInformation rows. Each row is classed on every
 * call by testing its createdBy against groupList, and getItemViewType and getView use that same
 * test so a recycled view always has the matching layout. Record rows fill four TextViews through
 * a ViewHolder stored as the view's tag; header rows fill one. Both lists are replaced wholesale
 * by their setters.
 */
package com.android.meadow.app.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.TreatmentInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a list that mixes date header rows with treatment record rows. A row is a header when its
 * createdBy is one of the strings in groupList (TreatmentInformationActivity puts the date there).
 */
public class TreatmentInformationListAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;
    private List<TreatmentInformation> informationList = new ArrayList<TreatmentInformation>();
    /**
     * Both lists start empty, so the list shows no rows until the activity sets them.
     */
    private List<String> groupList = new ArrayList<String>();

    /**
     * Cached views of one row, kept as the row's tag; a header row sets only date.
     */
    class ViewHolder {
        TextView date;
        TextView owner;
        TextView disease;
        TextView drug;
    }

    public TreatmentInformationListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return informationList.size();
    }

    @Override
    public Object getItem(int position) {
        return informationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; no row is told apart by id.
        return 0;
    }

    // Header rows and record rows use different layouts and must not be recycled into each other.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a header row, 0 a record row; both values stay below getViewTypeCount.
        return groupList.contains(informationList.get(position).getCreatedBy()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreatmentInformation item = (TreatmentInformation) getItem(position);
        ViewHolder holder;
        // Same test as getItemViewType, so convertView, when given, was inflated from this
        // branch's layout and carries a matching holder.
        if (!groupList.contains(item.getCreatedBy())) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_treatment_information_item, null);
                holder.date = (TextView) convertView.findViewById(R.id.list_item_treatment_date_text);
                holder.owner = (TextView) convertView.findViewById(R.id.list_item_treatment_owner_text);
                holder.disease = (TextView) convertView.findViewById(R.id.list_item_treatment_disease_text);
                holder.drug = (TextView) convertView.findViewById(R.id.list_item_treatment_drug_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.date.setText(item.getCreatedTime());
            holder.owner.setText(item.getCreatedBy());
            holder.disease.setText(item.getDisease());
            holder.drug.setText(item.getDrug());
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_group_item, null);
                holder.date = (TextView) convertView.findViewById(R.id.list_item_group_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The header shows the day part of the date it carries.
            String group = item.getCreatedBy();
            // A 19-character value keeps its first 10 characters; one of 10 or fewer is shown
            // whole.
            holder.date.setText(group.length() > 10 ? group.substring(0, 10) : group);
        }
        return convertView;
    }

    public List<TreatmentInformation> getInformationList() {
        return informationList;
    }

    /**
     * Keeps the caller's list itself; the activity replaces it with the grouped list.
     */
    public void setInformationList(List<TreatmentInformation> informationList) {
        this.informationList = informationList;
    }

    public List<String> getGroupList() {
        return groupList;
    }

    /**
     * Neither setter refreshes the view; the caller calls notifyDataSetChanged after replacing the
     * lists.
     */
    public void setGroupList(List<String> groupList) {
        this.groupList = groupList;
    }
}
