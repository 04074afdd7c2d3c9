/*
 * Fills a ListView with Dictionary entries, one row per entry showing only the entry's name in the
 * cure-case category layout. Rows are recycled through a ViewHolder kept as the view tag. The
 * caller supplies the data by passing a list to setVaccineList, which the adapter keeps by
 * reference and reads directly in getCount and getView.
 */
package com.android.meadow.app.antiepidemic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class VaccineListAdapter extends BaseAdapter {

    // 用于填充的list，默认用newArrayList对它进行初始化，避免忘记初始化导致空指针异常
    private List<Dictionary> vaccineList = new ArrayList<Dictionary>();

    private Context mContext;

    public VaccineListAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * 获取list大小（重写）
     */
    @Override
    public int getCount() {
        return vaccineList.size();
    }

    @Override
    public Object getItem(int position) {
        return vaccineList.get(position);
    }

    /**
     * 不使用条目ID，始终返回0
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 绘制条目视图（重写）
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its title
        // view is cached in the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_cure_case_category_item,null);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_cure_case_category_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //绘制item指向响应的item对象
        Dictionary vaccine = vaccineList.get(pos);

        //进行绑定
        holder.title.setText(vaccine.getName());

        return convertView;
    }

    class ViewHolder{
        TextView title;
    }

    public List<Dictionary> getVaccineList() {
        return vaccineList;
    }

    /**
     * The list is kept as given and must not be null, because getCount calls size() on it; later
     * changes to it appear after notifyDataSetChanged.
     */
    public void setVaccineList(List<Dictionary> vaccineList) {
        this.vaccineList = vaccineList;
    }
}
