/*
 * Lists vehicles collecting cattle. Each row shows an icon for the car type, the car code, and the
 * number of cattle with 头 (head) appended. The view-holder pattern is used, with the holder stored
 * in the view's tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CarBean;

public class CollectCattleAdapter extends BaseAbsAdapter<CarBean> {
    public CollectCattleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_car, parent, false);
            holder.typeIv = (ImageView) view.findViewById(R.id.type_iv);
            holder.carcodeTv = (TextView) view.findViewById(R.id.carcode_tv);
            holder.cattlenumTv = (TextView) view.findViewById(R.id.cattlecount_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        CarBean carBean = getItem(position);
        // A withcar value of "1" selects the follow-car icon, and any other value selects the
        // plain car icon. withcar must not be null, because equals is called on it.
        if (carBean.withcar.equals("1")){
            holder.typeIv.setImageResource(R.drawable.icon_follow_car);
        }else {
            holder.typeIv.setImageResource(R.drawable.icon_car);
        }
        holder.carcodeTv.setText(carBean.carcode);
        // For example, num 8 is shown as "8头".
        holder.cattlenumTv.setText(carBean.num + "头");
        return view;
    }

    private class ViewHolder{
        public ImageView typeIv;
        public TextView carcodeTv;
        public TextView cattlenumTv;
    }
}
