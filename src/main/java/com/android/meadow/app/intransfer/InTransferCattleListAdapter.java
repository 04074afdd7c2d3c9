/*
 * Shows each InTransferCattle as a numbered line with its business code, using a single-TextView
 * row layout. It uses the view-holder pattern so recycled rows skip lookups. setCattleList only
 * swaps the backing list, so the ListView shows the change after notifyDataSetChanged or a new
 * setAdapter.
 */
package com.android.meadow.app.intransfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.List;

public class InTransferCattleListAdapter extends BaseAdapter {


    private Context mContext;

    /**
     * Starts empty so getCount returns 0 before any list is set.
     */
    private List<InTransferCattle> cattleList = new ArrayList<>();

    public InTransferCattleListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return cattleList.size();
    }


    /**
     * Caches the row's TextView in the view tag so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView name;
    }

    @Override
    public Object getItem(int position) {
        return cattleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // The layout is inflated with no parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cow_item,null);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_cow_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Position is zero-based, so the first row is labelled number 1.
        String nameStr = "[第" + (position + 1) +"头]牛管理号：" + cattleList.get(position).getBusinessCode();
        holder.name.setText(nameStr);
        return convertView;
    }

    public List<InTransferCattle> getCattleList() {
        return cattleList;
    }

    public void setCattleList(List<InTransferCattle> cattleList) {
        // Keeps the caller's list reference, so later changes to that list show up here on the
        // next refresh.
        this.cattleList = cattleList;
    }
}
