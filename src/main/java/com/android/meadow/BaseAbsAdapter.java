package com.android.meadow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类,持有数据源,子类只需实现getView
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSource = new ArrayList<T>();

    public BaseAbsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据源并刷新,保存的是传入的列表本身
     */
    public void setDataSource(List<T> dataSource) {
        if (dataSource == null) {
            dataSource = new ArrayList<T>();
        }
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
