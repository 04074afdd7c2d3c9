package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;

import java.util.List;

/**
 * Lists cattle as numbered lines with their business codes; each kind of row says how to read its
 * code.
 */
public abstract class BusinessCodeListAdapter<T> extends BaseAbsAdapter<T> {

    public BusinessCodeListAdapter(Context context) {
        super(context);
    }

    protected abstract String businessCode(T cattle);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_view_cow_item, null);
        }
        // Numbered from one: position 0 shows "[第1头]牛管理号：" and the business code.
        String text = "[第" + (position + 1) + "头]牛管理号：" + businessCode(getItem(position));
        ((TextView) convertView.findViewById(R.id.list_item_cow_name)).setText(text);

        return convertView;
    }

    /**
     * Keeps the caller's list itself; call notifyDataSetChanged after changing it.
     */
    public void setCattleList(List<T> cattleList) {
        mDataSource = cattleList;
    }
}
