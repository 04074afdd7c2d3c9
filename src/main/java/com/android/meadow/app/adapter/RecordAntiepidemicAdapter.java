/*
 * Renders RecordAntiepidemicBean records as item_record_antiepidemic_list rows in two modes chosen
 * by setType: health monitoring when type is 1, epidemic prevention otherwise. Row text comes from
 * the bean, and the drug list is flattened into one line. The bean's photos go into a grid driven
 * by an ImageAdapter that belongs to the row.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.DrugBean;
import com.android.meadow.app.bean.RecordAntiepidemicBean;
import com.android.meadow.widget.CustomGridView;

public class RecordAntiepidemicAdapter extends BaseAbsAdapter<RecordAntiepidemicBean> {

    /**
     * Defaults to 0, which selects the epidemic-prevention branch until setType(1) is called.
     * Changing it does not refresh rows on its own.
     */
    private int type;

    public RecordAntiepidemicAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_record_antiepidemic_list, parent, false);
            holder.firstTv = (TextView) convertView.findViewById(R.id.first_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.typeMatterTv = (TextView) convertView.findViewById(R.id.type_matter_tv);
            holder.matterTv = (TextView) convertView.findViewById(R.id.matter_tv);
            holder.prescribeTv = (TextView) convertView.findViewById(R.id.prescribe_tv);
            holder.pharmacyTv = (TextView) convertView.findViewById(R.id.pharmacy_tv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.diseasesInfoTv = (TextView) convertView.findViewById(R.id.diseases_info_tv);
            holder.diseasesLayout = (LinearLayout) convertView.findViewById(R.id.diseases_layout);
            holder.prescribeLayout = (LinearLayout) convertView.findViewById(R.id.prescribe_layout);
            holder.pharmacyLayout = (LinearLayout) convertView.findViewById(R.id.pharmacy_layout);
            holder.pictrueGv = (CustomGridView) convertView.findViewById(R.id.pictrue_gv);

            // Each inflated row gets its own ImageAdapter, kept in the holder. A recycled row only
            // passes new data to the grid it already has instead of building a new adapter.
            holder.imageAdapter = new ImageAdapter(mContext);
            holder.pictrueGv.setAdapter(holder.imageAdapter);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordAntiepidemicBean item = getItem(position);

        if (type == 1){
            //健康监测
            switch (item.eventType){
                case "02":
                    holder.prescribeLayout.setVisibility(View.VISIBLE);
                    holder.pharmacyLayout.setVisibility(View.VISIBLE);
                    holder.typeMatterTv.setVisibility(View.VISIBLE);
                    holder.matterTv.setVisibility(View.VISIBLE);
                    holder.diseasesInfoTv.setText("生病");
                    holder.typeTv.setText("用药");
                    StringBuffer stringBuffer = new StringBuffer();
                    // drugList must be non-null for this loop, and an empty list gives empty text.
                    // For example, a drug named A with spec 10ml and dose 2 adds "A(10ml)/2;".
                    for (DrugBean bean : item.drugList){
                        stringBuffer.append(bean.getName()).append("(").append(bean.getSpecName()).append(")/").append(bean.getDose()).append(";");
                    }
                    holder.pharmacyTv.setText(stringBuffer.toString());
                    break;
                case "04":
                    holder.prescribeLayout.setVisibility(View.GONE);
                    holder.typeMatterTv.setVisibility(View.GONE);
                    holder.matterTv.setVisibility(View.GONE);
                    holder.diseasesInfoTv.setText("死亡");
                    holder.typeTv.setText("备注");
                    holder.pharmacyTv.setText(item.remark);
                    break;
                case "00":
                    holder.prescribeLayout.setVisibility(View.VISIBLE);
                    holder.typeMatterTv.setVisibility(View.VISIBLE);
                    holder.matterTv.setVisibility(View.VISIBLE);
                    holder.diseasesInfoTv.setText("治愈");
                    holder.typeTv.setText("备注");
                    holder.pharmacyTv.setText(item.remark);
                    break;
            }
            // These run after the switch for every event code, so the cause text and its label are
            // set even in case "04", where those views are hidden.
            holder.matterTv.setText(item.diseaseName);
            holder.typeMatterTv.setText("病因：");
            holder.diseasesLayout.setVisibility(View.VISIBLE);
        }else{
            holder.matterTv.setText(item.antiepidemicName);
            holder.typeMatterTv.setText("防疫事项：");
            holder.diseasesLayout.setVisibility(View.GONE);
            StringBuffer stringBuffer = new StringBuffer();
            // This mode leaves out the spec: the same drug A with dose 2 adds "A/2;".
            for (DrugBean bean : item.drugList){
                stringBuffer.append(bean.getName()).append("/").append(bean.getDose()).append(";");
            }
            holder.pharmacyTv.setText(stringBuffer.toString());
        }

        // firstTv is hidden only at position 0 and shown again at every other position, so a
        // recycled row carries no stale visibility.
        if (position == 0){
            holder.firstTv.setVisibility(View.INVISIBLE);
        }else{
            holder.firstTv.setVisibility(View.VISIBLE);
        }

        holder.dateTv.setText(item.time);
        holder.prescribeTv.setText(item.prescriber);
        // Passes this bean's photo data to the row's own ImageAdapter on every bind, whichever
        // bean the view showed before.
        holder.imageAdapter.setDataSource(item.photo);

        return convertView;
    }

    private class ViewHolder {
        public TextView firstTv;
        public TextView dateTv;
        public TextView typeMatterTv;//类型或病因
        public TextView matterTv;//防疫事项或病因
        public TextView prescribeTv;
        public TextView pharmacyTv;
        public TextView typeTv;//备注/用药
        public TextView diseasesInfoTv;//治愈/生病/死亡
        public LinearLayout diseasesLayout;
        public LinearLayout prescribeLayout;
        public LinearLayout pharmacyLayout;
        public CustomGridView pictrueGv;
        public ImageAdapter imageAdapter;
    }

    public void setType(int type) {
        this.type = type;
    }
}
