/*
 * Renders RecordAllergyBean entries as dated item_record_allergy_list rows, in one of two modes
 * picked by setType. Type 1 labels the row as a care item and shows careTypeName. Any other type
 * labels it an allergy drug and shows drugName.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.RecordAllergyBean;

public class RecordAllergyAdapter extends BaseAbsAdapter<RecordAllergyBean> {

    /**
     * Defaults to 0, so rows use the allergy-drug mode until setType(1) is called. The caller
     * should set it before the list binds, because setType does not refresh rows already drawn.
     */
    private int type;

    public RecordAllergyAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_record_allergy_list, parent, false);
            holder.firstTv = (TextView) convertView.findViewById(R.id.first_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.drugTv = (TextView) convertView.findViewById(R.id.drug_tv);
            holder.descTv = (TextView) convertView.findViewById(R.id.desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordAllergyBean item = getItem(position);

        if (type == 1){
            holder.typeTv.setText("保健项：");
            holder.drugTv.setText(item.careTypeName);
        }else{
            holder.typeTv.setText("过敏药物：");
            holder.drugTv.setText(item.drugName);
        }
        holder.dateTv.setText(item.time);
        holder.descTv.setText(item.remark);

        // Only the first row hides firstTv, and INVISIBLE keeps its space. The else branch
        // restores it on recycled rows that once showed position 0.
        if (position == 0){
            holder.firstTv.setVisibility(View.INVISIBLE);
        }else{
            holder.firstTv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView firstTv;
        public TextView dateTv;
        public TextView typeTv;
        public TextView drugTv;
        public TextView descTv;
    }

    public void setType(int type) {
        this.type = type;
    }
}
