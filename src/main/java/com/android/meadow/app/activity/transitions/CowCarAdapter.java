/*
 * Shows the vehicles of a task in WithCowListActivity, each with its plate number, its cattle
 * count and either driver details or an assigned label. Each LoadCarBean's isedit picks the row
 * mode. Mode 0 is read-only. Mode 1 adds a selection checkbox and links to edit the vehicle, view
 * its loaded cattle or delete it. Selection lives in each bean's isSelect, changed by the checkbox
 * or by setSelected, and every checkbox change calls the activity's checkAll. The context must be
 * a WithCowListActivity, since the checkbox and delete handlers cast it.
 */
package com.android.meadow.app.activity.transitions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.ADApplication;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.LoadCarActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.LoadCarBean;

import java.util.List;

public class CowCarAdapter extends BaseAbsAdapter<LoadCarBean> {

    public CowCarAdapter(Context context) {
        super(context);
    }

    private class ViewHolder {
        /**
         * 选择复选框
         */
        public CheckBox selectCb;
        /**
         * 车牌号
         */
        public TextView carcodeTv;
        /**
         * 牛数量
         */
        public TextView cowNumTv;
        /**
         * 正常显示编辑和删除
         */
        public LinearLayout normalLayout;
        /**
         * 装车牛及车辆信息布局
         */
        public LinearLayout carInfoLayout;
        /**
         * 装车牛列表布局
         */
        public LinearLayout loadCarLayout;
        /**
         * 删除布局
         */
        public LinearLayout deleteLayout;
        /**
         * 车辆非配附进入界面布局
         */
        public LinearLayout notAccessoryLayout;
        /**
         * 司机名称
         */
        public TextView driverNameTv;
        /**
         * 联系电话
         */
        public TextView phoneTv;
        /**
         * 车辆已配附
         */
        public TextView installedVehicleTv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_cow_car_list, parent, false);
            holder.selectCb = (CheckBox) convertView.findViewById(R.id.select_cb);
            holder.carcodeTv = (TextView) convertView.findViewById(R.id.carcode_tv);
            holder.cowNumTv = (TextView) convertView.findViewById(R.id.cow_num_tv);
            holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_layout);
            holder.carInfoLayout = (LinearLayout) convertView.findViewById(R.id.car_info_layout);
            holder.loadCarLayout = (LinearLayout) convertView.findViewById(R.id.load_car_layout);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            holder.notAccessoryLayout = (LinearLayout) convertView.findViewById(R.id.not_accessory_layout);
            holder.driverNameTv = (TextView) convertView.findViewById(R.id.driver_name_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.installedVehicleTv = (TextView) convertView.findViewById(R.id.installed_vehicle_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoadCarBean item = getItem(position);
        // The listener is cleared before setting the checked state. Otherwise a recycled view's
        // old listener, bound to another row's bean, would fire and change that bean or call
        // checkAll.
        holder.selectCb.setOnCheckedChangeListener(null);
        if(item.isSelect){
            holder.selectCb.setChecked(true);
        } else{
            holder.selectCb.setChecked(false);
        }
        holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isSelect=isChecked;
                ((WithCowListActivity)mContext).checkAll();
            }
        });
        holder.carcodeTv.setText("车牌号："+item.carcode);
        holder.cowNumTv.setText("牛数："+item.num+"头");
        // Mode 0 hides the checkbox and the action row. There, withcar 0 shows the driver's name
        // and phone, and withcar 1 shows only the assigned label.
        switch (item.isedit) {
            case 0:
                holder.selectCb.setVisibility(View.INVISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                switch (item.withcar){
                    case 0:/*未配附：显示司机信息*/
                        holder.notAccessoryLayout.setVisibility(View.VISIBLE);
                        holder.installedVehicleTv.setVisibility(View.GONE);
                        holder.driverNameTv.setText("司机名称："+item.drivername);
                        holder.phoneTv.setText("联系电话："+item.contactway);
                        break;
                    case 1:/*车辆已配附*/
                        holder.notAccessoryLayout.setVisibility(View.GONE);
                        holder.installedVehicleTv.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // Mode 1 shows the checkbox and the actions and hides both info views. The click
            // listeners are set on every bind so that they act on the bean at the current
            // position.
            case 1:
                holder.selectCb.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.notAccessoryLayout.setVisibility(View.GONE);
                holder.installedVehicleTv.setVisibility(View.GONE);
                holder.carInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoadCarActivity.class);
                        // The bean itself travels in the intent, so LoadCarBean has to be
                        // Serializable or Parcelable; the task type goes along as type.
                        intent.putExtra("extra:load_car_item", item);
                        intent.putExtra("type", item.taskType);
                        mContext.startActivity(intent);
                    }

                });
                holder.loadCarLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the extras CarCowListActivity reads: task id, vehicle id, the
                        // destination farm as cattle_farm_id and the task type, plus the plate
                        // number.
                        Intent intent = new Intent(mContext, CarCowListActivity.class);
                        intent.putExtra("task_id", item.taskid);
                        intent.putExtra("carid", item.carid);
                        intent.putExtra("cattle_farm_id", item.terminiFarm);
                        intent.putExtra("car_no",item.carcode);
                        intent.putExtra("type", item.taskType);
                        mContext.startActivity(intent);
                    }

                });
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletion happens only after the user confirms in the dialog; cancelling
                        // does nothing.
                        new AlertDialog.Builder(mContext)
                                .setMessage("确定是否删除？")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ADApplication adApplication = (ADApplication) ((WithCowListActivity) mContext).getApplication();
                                        // Cattle recorded on this vehicle are deleted by RFID
                                        // before the vehicle record itself. The row then leaves
                                        // both the adapter's list and the activity's list, so the
                                        // two stay in step.
                                        List<CattleBean> cattleBeanList = adApplication.getDao().getTaskCarIdCattleList(item.taskid, item.carid);
                                        for (CattleBean cattle : cattleBeanList) {/*如果车厢内有牛，一并删除*/
                                            adApplication.getDao().deleteCattle(cattle.rfid);
                                        }
                                        adApplication.getDao().deteleSingleLoadCar(item.taskid, item.carid);
                                        mDataSource.remove(item);
                                        ((WithCowListActivity)mContext).getAllist().remove(item);
                                        notifyDataSetChanged();
                                    }
                                }).show();

                    }

                });
                break;
        }
        return convertView;
    }

    /**
     * 切换车辆的选中状态
     */
    public void setSelected(LoadCarBean item) {
        // Flips isSelect and redraws, which rebinds the checkbox from the bean. The listener is
        // detached during that rebind, so checkAll is not called from here.
        if (item.isSelect) {
            item.isSelect=false;
        } else {
            item.isSelect = true;
        }
        notifyDataSetChanged();
    }
}
