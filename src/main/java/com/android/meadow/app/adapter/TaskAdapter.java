/*
 * Binds task records to rows showing sender name, creation time, an optional licence-plate line
 * and a type label with an icon. The type comes from the two-digit maintype code, which a switch
 * maps to label text and a drawable; the plate line is shown only when carcode is non-null. Rows
 * are recycled through a ViewHolder stored as the view's tag, so views are looked up once per
 * inflated row.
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
import com.android.meadow.app.bean.TaskBean;

public class TaskAdapter extends BaseAbsAdapter<TaskBean> {

    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_task_list, parent, false);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.iconImageV = (ImageView) convertView.findViewById(R.id.ic_iv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.layout_carCode = (LinearLayout) convertView.findViewById(R.id.layout_carCode);
            holder.tv_carCode = (TextView) convertView.findViewById(R.id.tv_carCode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskBean item = getItem(position);
        holder.nameTv.setText(item.sendname);
        // The creation time is shown as given, with no formatting.
        holder.dateTv.setText(item.createtime);
        // 如果车牌不为空则显示
        if (item.carcode != null) {
            holder.tv_carCode.setText(item.carcode);
            holder.layout_carCode.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE here matters because a recycled row may still show a plate from an
            // earlier task, and GONE also frees its space; an empty carcode is non-null, so it
            // still shows the line, with no text.
            holder.layout_carCode.setVisibility(View.GONE);
        }
        // The null check guards the switch, since switching on a null String throws a
        // NullPointerException; a null or unlisted code skips every case and sets neither label
        // nor icon.
        if (item.maintype != null) {
            // A String switch compares with equals, so the code must match exactly: "06" selects
            // 售牛 and the sell icon, while "6" matches no case.
            switch (item.maintype) {
                case "00"://转场调度
                    holder.typeTv.setText("转场调度");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_out_cutto);
                    break;
                case "01"://场内调度
                    holder.typeTv.setText("场内调度");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_infarm_apply);
                    break;
                case "02"://购牛
                    holder.typeTv.setText("购牛");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_buy);
                    break;
                case "03"://分派
                    holder.typeTv.setText("分派");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_assign);
                    break;
                case "04"://回购
                    holder.typeTv.setText("回购");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_buy_back);
                    break;
                case "05"://死淘
                    holder.typeTv.setText("死淘");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_cattle_death);
                    break;
                case "06"://售牛
                    holder.typeTv.setText("售牛");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_sell);
                    break;
                case "07"://代偿
                    // This case has no icon of its own, so the layout's placeholder is shown.
                    holder.typeTv.setText("代偿");
                    holder.iconImageV.setImageResource(R.drawable.placeholder_image);
                    break;
                case "08"://接收牛
                    holder.typeTv.setText("接收牛");
                    holder.iconImageV.setImageResource(R.drawable.icon_task_cattle_collect);
                    break;
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView typeTv;//任务类型
        public TextView nameTv;//牧场
        public ImageView iconImageV;//任务类型图标
        public TextView dateTv;// 发布日期
        public LinearLayout layout_carCode;// 车牌则线性布局
        public TextView tv_carCode;// 车牌
    }
}
