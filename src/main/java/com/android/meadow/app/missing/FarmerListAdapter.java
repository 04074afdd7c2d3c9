/*
 * Binds a list of Cattleman rows that each show a name, a head count, an address and a radio
 * button. Selection lives in each Cattleman's isSelect flag, not in the views, so recycled rows
 * redraw with the right state. setSelected keeps at most one flag set. The list is exposed live,
 * so callers can refill it in place and then call notifyDataSetChanged.
 */
package com.android.meadow.app.missing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Cattleman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Cattleman> cattlemanList = new ArrayList<Cattleman>();
    HashMap<String,Boolean> states=new HashMap<String,Boolean>();

    /**
     * Returns the backing list itself; after clear or addAll on it, the caller must call
     * notifyDataSetChanged.
     */
    public List<Cattleman> getCattlemanList() {
        return cattlemanList;
    }

    public void setCattlemanList(List<Cattleman> cattlemanList) {
        this.cattlemanList = cattlemanList;
    }

    public FarmerListAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return cattlemanList.size();
    }

    @Override
    public Cattleman getItem(int position) {
        return cattlemanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder viewHolder;

        // Inflates a row and caches its child views only when no recycled view is given; otherwise
        // the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_view_farmer_item, null);

            viewHolder.name = (TextView) rowView.findViewById(R.id.list_item_farmer_name);
            viewHolder.cowNum = (TextView) rowView.findViewById(R.id.list_item_farmer_cow_num);
            viewHolder.address = (TextView)rowView.findViewById(R.id.list_item_farmer_address);
            viewHolder.radio = (RadioButton) rowView.findViewById(R.id.list_item_farmer_radio_btn);
            rowView.setTag(viewHolder);

        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        Cattleman cattleman = cattlemanList.get(position);

        // Set both ways because a recycled row keeps the checked state of whatever row it showed
        // before.
        if(cattleman.isSelect)
        {
            viewHolder.radio.setChecked(true);
        }
        else {
            viewHolder.radio.setChecked(false);
        }
        viewHolder.name.setText(cattleman.getName());
        // The count is shown with the unit suffix, e.g. 12 becomes "12头".
        viewHolder.cowNum.setText(cattleman.getCurrentOwned() + "头");
        viewHolder.address.setText(cattleman.getAddress());

        return rowView;
    }

    /**
     * Clears every flag and then sets one, e.g. with 3 farmers setSelected(1) leaves false, true,
     * false; pos outside the list throws IndexOutOfBoundsException.
     */
    public void setSelected(int pos){
        for (Cattleman cattleman : cattlemanList) {
            cattleman.isSelect = false;
        }
        cattlemanList.get(pos).isSelect = true;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name;
        TextView cowNum;
        TextView address;
        RadioButton radio;
    }
}
