/*
 * List adapter that shows the name of each AllergyDrug. It reuses a two-field owner row layout,
 * hiding its second field, and caches the row's views in a ViewHolder kept in the view tag.
 */
package com.android.meadow.app.allergy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class AllergyDrugListAdapter extends BaseAdapter {

  class ViewHolder {
    TextView name;

    TextView id;
  }

  private Context mContext;

  /**
   * Starts empty so getCount is 0 until setAllergyDrugList is called.
   */
  private List<AllergyDrug> drugList = new ArrayList<>();

  public AllergyDrugListAdapter(Context context) {
    mContext = context;
  }

  @Override
  public int getCount() {
    return drugList.size();
  }

  @Override
  public Object getItem(int i) {
    return drugList.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {

    ViewHolder viewHolder = null;

    // A fresh row is inflated and both text views cached in the tag; recycled rows reuse the
    // cached holder.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_owner_item, null);

      viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_owner_name);
      viewHolder.id = (TextView) convertView.findViewById(R.id.list_item_owner_phone);
      convertView.setTag(viewHolder);
    }
    else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    AllergyDrug drug = drugList.get(i);

    viewHolder.name.setText(drug.getName());
    // The second text view of the reused layout is hidden, so each row shows only the drug name.
    viewHolder.id.setVisibility(View.GONE);
    return convertView;
  }

  public List<AllergyDrug> getAllergyDrugList() {
    return drugList;
  }

  /**
   * Replaces the list reference; nothing here tells the view to refresh.
   */
  public void setAllergyDrugList(List<AllergyDrug> drugList) {
    this.drugList = drugList;
  }
}
