/*
 * Binds CowshedBean entries into item_inventory rows. A mode flag fixed at construction picks the
 * row text, and each bean's isSelect drives a marker image.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CowshedBean;

public class InventoryAdapter extends BaseAbsAdapter<CowshedBean> {

    /**
     * Set once in the constructor. False gives labeled code and name taken from name and name2;
     * true gives the bare name plus the head count from num.
     */
    private boolean isOutLine;//是否是离线清点

    public InventoryAdapter(Context context, boolean isOutLine) {
        super(context);
        this.isOutLine = isOutLine;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups run only for a fresh row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_inventory, parent, false);
            holder.codeTv = (TextView) convertView.findViewById(R.id.code_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CowshedBean item = getItem(position);
        if (!isOutLine){
            holder.codeTv.setText("牛舍编号:"+item.name);
            holder.nameTv.setText("牛舍名称:"+item.name2);
        }else{
            holder.codeTv.setText(item.name);
            holder.nameTv.setText(item.num + "头牛");
        }

        // INVISIBLE keeps the image's space in both states. Setting it on every bind clears a
        // state left by a recycled row.
        holder.imageView.setVisibility(item.isSelect? View.VISIBLE: View.INVISIBLE );

        return convertView;
    }

    private class ViewHolder {
        public TextView codeTv;
        public TextView nameTv;
        public ImageView imageView;
    }
}
