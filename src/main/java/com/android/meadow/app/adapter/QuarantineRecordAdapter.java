/*
 * Turns QuarantineBean records into item_quarantine_record_list rows of five labeled lines: record
 * time, type, count, code and result.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.QuarantineBean;

public class QuarantineRecordAdapter extends BaseAbsAdapter<QuarantineBean> {


    public QuarantineRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder and its five lookups are made once per inflated row and reused from the tag
        // afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_quarantine_record_list, parent, false);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_quarantine_type = (TextView) convertView.findViewById(R.id.tv_quarantine_type);
            holder.tv_add_cow = (TextView) convertView.findViewById(R.id.tv_add_cow);
            holder.tv_quarantine_num = (TextView) convertView.findViewById(R.id.tv_quarantine_num);
            holder.tv_qualified = (TextView) convertView.findViewById(R.id.tv_qualified);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuarantineBean item = getItem(position);
        // Each value is joined to a fixed label by string concatenation, so a null field shows as
        // the text "null" rather than as a blank line.
        holder.tv_date.setText("记录时间："+ item.createTime);
        holder.tv_quarantine_type.setText("检疫类型："+ item.quarantineType);
        // The count gets a head-count suffix: a quarantineNum of 12 shows as the label followed by
        // "12头".
        holder.tv_add_cow.setText("检疫数量："+item.quarantineNum +"头");
        holder.tv_quarantine_num.setText("检疫编号："+item.quarantineCode);
        holder.tv_qualified.setText("检疫结果："+item.quarantineResult);

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_quarantine_type;
        public TextView tv_add_cow;
        public TextView tv_quarantine_num;
        public TextView tv_qualified;
    }
}
