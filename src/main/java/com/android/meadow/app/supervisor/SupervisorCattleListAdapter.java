/*
 * Adapts an in-memory list of Cattle to list rows showing each cattle's business code, status and
 * moonsage. The activity fills the list returned by getCattleList and then calls
 * notifyDataSetChanged. Each row's views are found once and kept in a holder stored as the row's
 * tag.
 */
package com.android.meadow.app.supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Cattle;

import java.util.ArrayList;
import java.util.List;

public class SupervisorCattleListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before any load.
     */
    private List<Cattle> cattleList = new ArrayList<Cattle>();

    private Context mContext;

    public SupervisorCattleListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return cattleList.size();
    }

    @Override
    public Object getItem(int position) {
        return cattleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; callers get the item itself through getItem(position).
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a new row is inflated and has its three text views looked up; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_view_my_cattle_item, null);

            holder.businessCode = (TextView) convertView.findViewById(R.id.list_item_my_cattle_businesscode);
            holder.status = (TextView) convertView.findViewById(R.id.list_item_my_cattle_status);
            holder.moonsage = (TextView) convertView.findViewById(R.id.list_item_my_cattle_moonsage);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final Cattle cattle = cattleList.get(position);

        holder.businessCode.setText(cattle.getBusinessCode());
        holder.status.setText(cattle.getStatus());
        holder.moonsage.setText(cattle.getMoonsage());

        return convertView;
    }

    class ViewHolder {
        TextView businessCode;
        TextView status;
        TextView moonsage;
    }

    public List<Cattle> getCattleList() {
        // Returns the live list, so changes made by callers show up after notifyDataSetChanged.
        return cattleList;
    }

    public void setCattleList(List<Cattle> cattleList) {
        // Replaces the list reference; callers still need notifyDataSetChanged to redraw.
        this.cattleList = cattleList;
    }
}
