/*
 * Feeds a ListView from a list of CattleCase records the adapter owns. Each row is inflated once
 * and then recycled through a ViewHolder kept in the view's tag.
 */
package com.android.meadow.app.cure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.CattleCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists past treatment cases, one line each with the case date and its cause.
 */
public class CaseHisListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never replaced, so a reference obtained from getCattleCaseList stays the one shown.
     */
    private List<CattleCase> cattleCaseList = new ArrayList<CattleCase>();

    public CaseHisListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return cattleCaseList.size();
    }

    @Override
    public Object getItem(int position) {
        return cattleCaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are not told apart by id; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle; a recycled row already holds
        // its ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cure_case_category_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_cure_case_category_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CattleCase cattleCase = cattleCaseList.get(position);
        // For example "2015-2-14  感冒".
        holder.title.setText(cattleCase.getCreateTime() + "  " + cattleCase.getCause());
        return convertView;
    }

    /**
     * The list the adapter shows; callers change it in place and then call notifyDataSetChanged.
     */
    public List<CattleCase> getCattleCaseList() {
        return cattleCaseList;
    }

    class ViewHolder {
        TextView title;
    }
}
