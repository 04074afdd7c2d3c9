/*
 * Shows buyer contacts as rows with a name and a phone number, one row per BuyInfoBean. The row is
 * inflated once and its two TextViews are cached in a holder stored in the view's tag; recycled
 * views reuse that holder and only have their text rewritten.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.BuyInfoBean;

public class BuyInfoAdapter extends BaseAbsAdapter<BuyInfoBean> {

    public BuyInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_buyinfo_list, parent, false);
            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.phone = (TextView) view.findViewById(R.id.phone_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        BuyInfoBean buyInfoBean = getItem(position);
        holder.name.setText(buyInfoBean.name);
        // Both fields are rewritten on every bind, so a recycled row never keeps the previous
        // buyer's name or number.
        holder.phone.setText(buyInfoBean.contactTel);
        return view;
    }

    private class ViewHolder{
        public TextView name;
        public TextView phone;
    }
}
