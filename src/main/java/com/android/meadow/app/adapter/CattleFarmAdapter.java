/*
 * Lists farms (Meadow items) by name, with an edit mode in which each row shows a checkbox
 * mirroring the item's isSelect flag. Callers switch the mode with isEdit. They change selection
 * with setSelected, which toggles one item, or with setSingleSelected, which clears the others
 * first. Both change the beans in place and call notifyDataSetChanged, so getView redraws the
 * checkboxes from the flags. Selection therefore lives on the data objects, not in the row views.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.data.Meadow;

import java.util.Iterator;

public class CattleFarmAdapter extends BaseAbsAdapter<Meadow> {
    /**
     * While false, checkboxes are GONE and getView neither shows nor changes the selection flags.
     */
    private boolean isEdit;
    public CattleFarmAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cattle_farm_list, parent, false);
            holder.selectCb = (CheckBox) view.findViewById(R.id.select_cb);
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        Meadow meadow = getItem(position);
        // In edit mode the checked state is always set from the bean, because the view may be
        // recycled from another row.
        if (isEdit){
            holder.selectCb.setVisibility(View.VISIBLE);
            if (meadow.isSelect){
                holder.selectCb.setChecked(true);
            }else {
                holder.selectCb.setChecked(false);
            }
        }else {
            holder.selectCb.setVisibility(View.GONE);
        }
        holder.name.setText(meadow.getName());

        return view;
    }

    public void isEdit(boolean isEdit){
        this.isEdit = isEdit;
    }
    public void setSelected(Meadow meadow){
        if (meadow.isSelect) {
            meadow.isSelect = false;
        } else {
            meadow.isSelect = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every item's flag, then flips the chosen one. When meadow is the same object held in
     * the list, the loop has already cleared it, so it always ends up selected. For example, with
     * [A selected, B], calling with A leaves A selected. meadow must be in the data source:
     * otherwise indexOf returns -1 and get throws.
     */
    public void setSingleSelected(Meadow meadow){
        Iterator<Meadow> iterator = mDataSource.iterator();
         while (iterator.hasNext()) {
        Meadow projecttaskBean = iterator.next();
             projecttaskBean.isSelect = false;
       }
        if (meadow.isSelect) {
            mDataSource.get(mDataSource.indexOf(meadow)).isSelect = false;
        } else {
            mDataSource.get(mDataSource.indexOf(meadow)).isSelect = true;
        }
        notifyDataSetChanged();
    }
    private class ViewHolder{
        public CheckBox selectCb;
        public TextView name;
    }
}
