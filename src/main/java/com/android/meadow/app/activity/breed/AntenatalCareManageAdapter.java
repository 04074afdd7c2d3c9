/*
 * ListView adapter that shows BreedBean records as pregnancy-check rows, reusing the
 * hybridization-record item layout. A tapped row opens AntenatalCareManageDetailsActivity with the
 * bean as the parcelable extra "breed_item".
 */
package com.android.meadow.app.activity.breed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;

public class AntenatalCareManageAdapter extends BaseAbsAdapter<BreedBean> {

    public AntenatalCareManageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view; its holder is kept in the
        // view's tag for reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_hybridization_record_list, viewGroup, false);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_cow_manage_no = (TextView) view.findViewById(R.id.tv_cow_manage_no);
            viewHolder.tv_heat_date = (TextView) view.findViewById(R.id.tv_heat_date);
            viewHolder.tv_frozen_semen_num = (TextView) view.findViewById(R.id.tv_frozen_semen_num);
            viewHolder.tv_hybridization_date = (TextView) view.findViewById(R.id.tv_hybridization_date);
            viewHolder.tv_froze_semen_count = (TextView) view.findViewById(R.id.tv_froze_semen_count);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final BreedBean item = getItem(i);

        viewHolder.tv_date.setText(item.createTime);
        viewHolder.tv_cow_manage_no.setText("牛管理号：" + item.cowManageCode);
        viewHolder.tv_heat_date.setText("配种日期：" + item.breedingTime);
        // In this layout, tv_frozen_semen_num shows the check date, tv_hybridization_date the due
        // date and tv_froze_semen_count the pregnancy flag.
        viewHolder.tv_frozen_semen_num.setText("产检日期：" + item.checkTime);
        viewHolder.tv_hybridization_date.setText("预产期：" + item.expectedChildbirth);
        // Only 1 reads as pregnant; 0 or any other value shows "否".
        if (item.isPregnant == 1) {
            viewHolder.tv_froze_semen_count.setText("是否怀孕：是");
        } else {
            viewHolder.tv_froze_semen_count.setText("是否怀孕：否");
        }
        // The listener is set again on every bind, so a recycled row opens the item it now shows,
        // captured as the final item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AntenatalCareManageDetailsActivity.class);
                intent.putExtra("breed_item", item);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the row's six text views so a recycled row skips findViewById.
     */
    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_cow_manage_no;
        public TextView tv_heat_date;
        public TextView tv_frozen_semen_num;
        public TextView tv_hybridization_date;
        public TextView tv_froze_semen_count;
    }
}
