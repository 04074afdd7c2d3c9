/*
 * Builds a timeline of FlowBean task steps. Each row shows the start time text, the task name, an
 * optional cattle count and the submit time. The tv_first view is hidden on the first row only.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.FlowBean;

/**
 * 任务流程
 */
public class FlowListAdapter extends BaseAbsAdapter<FlowBean> {

    public FlowListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_flow_list, parent, false);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//时间
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);//内容：任务名称
            holder.tv_cattlecount = (TextView) convertView.findViewById(R.id.tv_cattlecount);//剩余牛数量
            holder.tv_uptime = (TextView) convertView.findViewById(R.id.tv_uptime);//提交时间
            holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);//第一条
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both states are set on every bind, because a recycled view may come from another
        // position.
        holder.tv_first.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        FlowBean item = getItem(position);
        holder.tv_time.setText(item.startTimeText);//1月5号 星期一
        holder.tv_content.setText(item.taskName);//采精
        // A count of 0 or less hides the field but keeps its space; for example, a cattleCount of
        // 3 shows "牛数:3".
        if(item.cattleCount>0){
            holder.tv_cattlecount.setVisibility(View.VISIBLE);
            holder.tv_cattlecount.setText("牛数:"+item.cattleCount);
        }else{
            holder.tv_cattlecount.setVisibility(View.INVISIBLE);
        }
        // endTimeText is appended after the fixed prefix, so a null value would show as "null".
        holder.tv_uptime.setText("提交于:"+item.endTimeText);//17:50

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_time;//时间
        public TextView tv_content;//内容：任务名称
        public TextView tv_cattlecount;//剩余牛数量
        public TextView tv_uptime;//提交时间
        public TextView tv_first;
    }

}
