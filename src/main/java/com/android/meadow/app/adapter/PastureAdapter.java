/*
 * Binds each PastureBean's name into a single-text item_pasture_list row, reusing recycled rows
 * through a ViewHolder kept in the view's tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.PastureBean;

public class PastureAdapter extends BaseAbsAdapter<PastureBean> {


    public PastureAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled convertView already carries its
        // holder, so lookups happen once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pasture_list, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PastureBean item = getItem(position);
        holder.nameTv.setText(item.name);

        return convertView;
    }

    private class ViewHolder {
        public TextView nameTv;
    }
}
