/*
 * Lists CattleBean entries as item_off_line_list rows showing the RFID. Each row has a delete icon
 * whose clicks go to one listener passed in by the caller.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;

public class OffLineAdapter extends BaseAbsAdapter<CattleBean> {
    /**
     * Shared by every row. It can tell rows apart only through the bean placed in the clicked
     * view's tag.
     */
    private View.OnClickListener onClickListener;

    public OffLineAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_off_line_list, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CattleBean item = getItem(position);
        holder.nameTv.setText("RFID:" + item.rfid);
        // Retagging on each bind keeps a recycled row's icon pointing at the bean now at this
        // position. The listener can then get it with v.getTag() and cast it to CattleBean.
        holder.deleteIv.setTag(item);
        if (onClickListener != null)
            holder.deleteIv.setOnClickListener(onClickListener);

        return convertView;
    }

    private class ViewHolder {
        public TextView nameTv;
        public ImageView deleteIv;
    }
}
