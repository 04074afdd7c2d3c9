/*
 * List adapter that shows each queued allergy cattle as a numbered row with its business code. It
 * reuses row views through a ViewHolder kept in the view tag.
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

public class AllergyCattleListAdapter extends BaseAdapter {

  class ViewHolder {
    TextView name;
  }

  private Context mContext;

  /**
   * Starts empty so getCount is 0 before setCattleList is called.
   */
  private List<AllergyCattle> cattleList = new ArrayList<>();

  public AllergyCattleListAdapter(Context context) {
    mContext = context;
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
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder viewHolder = null;

    // A fresh row is inflated and its text view cached in the tag; recycled rows reuse the cached
    // holder.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item, null);

      viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
      convertView.setTag(viewHolder);
    }
    else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Numbering is 1-based: position 0 with business code "A12" shows "[第1头]牛管理号：A12".
    String name = "[第" + (position + 1) + "头]牛管理号：" + cattleList.get(position).getBusinessCode();
    viewHolder.name.setText(name);
    return convertView;
  }

  public List<AllergyCattle> getCattleList() {
    return cattleList;
  }

  /**
   * Replaces the list reference; nothing here tells the view to refresh.
   */
  public void setCattleList(List<AllergyCattle> cattleList) {
    this.cattleList = cattleList;
  }

}
