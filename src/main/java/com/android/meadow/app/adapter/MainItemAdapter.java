/*
 * Shows PermissionCodesBean entries as main_item cells. Each cell has its name as text and an
 * image that Glide loads into a RoundImageView.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.PermissionCodesBean;
import com.android.meadow.widget.RoundImageView;
import com.bumptech.glide.Glide;

public class MainItemAdapter extends BaseAbsAdapter<PermissionCodesBean> {


    public MainItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.main_item, parent, false);
            holder.icon_main_item_image = (RoundImageView) convertView.findViewById(R.id.icon_main_item_image);
            holder.icon_main_item_text = (TextView) convertView.findViewById(R.id.icon_main_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PermissionCodesBean item = getItem(position);
        holder.icon_main_item_text.setText(item.name);
        // A null or empty icon falls back to item.res, so a bean needs either a non-empty icon or
        // a usable res. Glide's into() also cancels any earlier load on the same view, which keeps
        // a recycled cell from showing an older image.
        if (TextUtils.isEmpty(item.icon)){
            Glide.with(mContext).load(item.res).into(holder.icon_main_item_image);

        }else{
            Glide.with(mContext).load(item.icon).into(holder.icon_main_item_image);

        }

        return convertView;
    }

    private class ViewHolder {
        public RoundImageView icon_main_item_image;
        public TextView icon_main_item_text;
    }

}
