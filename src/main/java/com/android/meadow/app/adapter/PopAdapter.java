/*
 * Fills item_pop_list rows with each PopBean's name and a marker image that is visible only when
 * the bean's isShow is true.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.PopBean;

public class PopAdapter extends BaseAbsAdapter<PopBean> {


    public PopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pop_list, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PopBean item = getItem(position);
        // Visibility is set on every bind in both cases, so a recycled row never keeps a marker
        // from an earlier bean. INVISIBLE keeps the image's room, so titles stay aligned.
        holder.selectIv.setVisibility(item.isShow? View.VISIBLE: View.INVISIBLE);
        holder.titleTv.setText(item.name);

        return convertView;
    }

    private class ViewHolder {
        public TextView titleTv;
        public ImageView selectIv;
    }
}
