/*
 * Shows RecordFeedingBean records as item_record_feeding_list rows with the user, time and feed
 * line, hiding firstTv on the first row only.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.RecordFeedingBean;

public class RecordFeedingAdapter extends BaseAbsAdapter<RecordFeedingBean> {


    public RecordFeedingAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four lookups happen once per row view; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_record_feeding_list, parent, false);
            holder.firstTv = (TextView) convertView.findViewById(R.id.first_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.infoTv = (TextView) convertView.findViewById(R.id.info_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordFeedingBean item = getItem(position);
        // INVISIBLE keeps firstTv's space, so row 0 lines up with the rest. The else branch resets
        // it for recycled views.
        if (position == 0){
            holder.firstTv.setVisibility(View.INVISIBLE);
        }else{
            holder.firstTv.setVisibility(View.VISIBLE);
        }
        holder.nameTv.setText(item.user);
        holder.dateTv.setText(item.time);
        // Joins feed name and amount with an "x" and no spaces: a feedName of hay and a feedNum of
        // 3 show as "hayx3".
        holder.infoTv.setText(item.feedName +"x"+ item.feedNum);

        return convertView;
    }

    private class ViewHolder {
        public TextView firstTv;
        public TextView dateTv;
        public TextView nameTv;
        public TextView infoTv;
    }
}
