/*
 * Lists breeders by display name, one text row per BreederBean from the inherited data source. A
 * row layout is inflated only when no recycled view is offered, and its TextView is cached in a
 * holder kept in the view's tag, so reused rows skip findViewById and only have their text
 * rebound.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.BreederBean;

public class BreederAdapter  extends BaseAbsAdapter<BreederBean> {
    public BreederAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is assigned in both branches, so it is never null when the name is bound
        // below.
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_breeder_list, parent, false);
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        BreederBean breederBean = getItem(position);
        holder.name.setText(breederBean.displayName);
        return view;
    }

    private class ViewHolder{
        public TextView name;
    }
}
