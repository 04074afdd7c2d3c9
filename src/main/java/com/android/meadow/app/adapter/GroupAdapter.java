/*
 * Lists OffLineBean groups with a cattle count. Type 0 labels rows by name and shows the open
 * icon, and any other Type labels them by time. One click listener from the caller is shared by
 * every row's delete layout, and each layout carries its row's item in its tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.OffLineBean;

public class GroupAdapter extends BaseAbsAdapter<OffLineBean> {
    /**
     * May be null, in which case the delete layouts get no listener.
     */
    private View.OnClickListener onClickListener;
    /**
     * Set once at construction; only 0 is treated as a special case.
     */
    private int Type;

    public GroupAdapter(Context context, View.OnClickListener onClickListener, int Type) {
        super(context);
        this.onClickListener = onClickListener;
        this.Type = Type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_off_line_group_list, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            holder.Open_IV = (ImageView) convertView.findViewById(R.id.open_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OffLineBean item = getItem(position);
        if(Type == 0){
            holder.nameTv.setText(item.name);
            holder.Open_IV.setVisibility(View.VISIBLE);
        }else{
            holder.nameTv.setText(item.time);
            holder.Open_IV.setVisibility(View.INVISIBLE);
        }
        // For example, a num of 4 shows "4头牛".
        holder.numTv.setText(item.num + "头牛");
        // The shared listener can call getTag on the clicked view to get this row's OffLineBean.
        holder.deleteLayout.setTag(item);
        if (onClickListener != null) {
            holder.deleteLayout.setOnClickListener(onClickListener);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView nameTv;
        public TextView numTv;
        public LinearLayout deleteLayout;
        public ImageView Open_IV;
    }
}
