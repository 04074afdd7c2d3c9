/*
 * Summarises cattle put away by cowshed: one row per PutAwayEndBean showing the shed name and a
 * head count from getTotle with 头 (head) appended, for example "12头". The view-holder pattern is
 * used, with the holder stored in the view's tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.PutAwayEndBean;

public class CattlePutAwayEndAdapter extends BaseAbsAdapter<PutAwayEndBean> {
    public CattlePutAwayEndAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cattle_putaway_end, parent, false);
            holder.tv_name = (TextView) view.findViewById(R.id.name);
            holder.tv_cattle_num = (TextView) view.findViewById(R.id.total);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        PutAwayEndBean putAwayEndBean = getItem(position);
        holder.tv_name.setText(putAwayEndBean.cowshedName);
        // Whatever type getTotle returns, concatenating it with a String produces text. That makes
        // setText take a CharSequence rather than setText(int), which would read a number as a
        // resource id.
        holder.tv_cattle_num.setText(putAwayEndBean.getTotle()+"头");
        return view;
    }

    private class  ViewHolder{
        public TextView tv_name;
        public TextView tv_cattle_num;
    }
}
