/*
 * Binds sell-cattle application records to history rows, each line carrying a Chinese label in
 * front of the value and, for count, weight and price, a unit after it. Views are cached in a
 * ViewHolder set as the row's tag, so they are looked up only when a row is first inflated, and
 * every text is reassigned on each bind.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.SellCattleBean;

import java.util.List;

public class SellCattleHistoryAdapter extends BaseAbsAdapter<SellCattleBean> {

    private List<SellCattleBean> lists;

    public SellCattleHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sell_cattle_history, parent, false);
            holder.histroyTimeTV = (TextView) convertView
                    .findViewById(R.id.histroy_tiem_tv);
            holder.appleCodeTV = (TextView) convertView
                    .findViewById(R.id.apply_code_tv);
            holder.cattleNumTV = (TextView) convertView
                    .findViewById(R.id.cattle_num_tv);
            holder.cattleWeightTV = (TextView) convertView
                    .findViewById(R.id.cattle_weight_tv);
            holder.priceTV = (TextView) convertView.findViewById(R.id.price_tv);
            holder.reasonTV = (TextView) convertView.findViewById(R.id.reason_tv);

            holder.statueTV = (TextView) convertView.findViewById(R.id.statue_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SellCattleBean item = getItem(position);
        holder.histroyTimeTV.setText("记录时间:" + item.createTime);
        holder.appleCodeTV.setText("申请编号:" + item.applyCode);
        // Label and unit wrap the raw value, so an applyCount of 3 shows as "卖牛数:3头".
        holder.cattleNumTV.setText("卖牛数:" + item.applyCount + "头");
        // Weight is shown in kg and price per kg, so a weight of 500 and a liveWeightPrice of 28
        // give "重量:500kg" and "单价:28元/kg".
        holder.cattleWeightTV.setText("重量:" + item.weight + "kg");
        holder.priceTV.setText("单价:" + item.liveWeightPrice + "元/kg");
        holder.reasonTV.setText("卖牛原因:" + item.sellReasonName);
        // statusName is shown as given; no code-to-text mapping happens here, unlike the type
        // switch in the task list.
        holder.statueTV.setText("状态:" + item.statusName);
        return convertView;
    }

    private class ViewHolder {
        public TextView histroyTimeTV;//记录时间
        public TextView appleCodeTV;//申请编号
        public TextView cattleNumTV;//卖牛数
        public TextView reasonTV;//卖牛原因
        public TextView cattleWeightTV;//重量
        public TextView priceTV;//单价
        public TextView statueTV;// 状态
    }
}
