/*
 * Fills a ListView with the vaccine items chosen so far, showing each as its name and dose with a
 * delete button. Pressing delete does four things in order: it deletes the record by id through
 * the application's DAO, removes the row from the backing list, refreshes the list, and resizes
 * the ListView to fit the rows that are left. The activity name given to the two-argument
 * constructor decides how the context is cast: "AntiEpidemicActivity" casts it to
 * AntiEpidemicActivity, and any other value casts it to AddAntiEpidemicDrugActivity.
 */
package com.android.meadow.app.antiepidemic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.ADApplication;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.AddAntiEpidemicDrugActivity;

import java.util.ArrayList;
import java.util.List;

public class VaccineItemSelectedListAdapter extends BaseAdapter{
    // 用于填充的list，默认用newArrayList对它进行初始化，避免忘记初始化导致空指针异常
    private List<VaccineItem> vaccineItemList = new ArrayList<VaccineItem>();

    private Context mContext;
    /**
     * Only the exact value "AntiEpidemicActivity" selects that activity's casts, so the context
     * passed with it must really be of that type.
     */
    private String activtiy;

    public VaccineItemSelectedListAdapter(Context mContext){
        this.mContext = mContext;
    }

    public VaccineItemSelectedListAdapter(Context mContext,String activtiy){
        this.mContext = mContext;
        this.activtiy=activtiy;
    }

    /**
     * 获取list大小（重写）
     */
    @Override
    public int getCount() {
        return vaccineItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return vaccineItemList.get(position);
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
    public View getView(final int pos, View convertView, final ViewGroup root) {
        ViewHolder holder;

        if (convertView == null){
            holder = new ViewHolder();
            // A view is inflated only when there is no recycled view to reuse; the holder stored
            // as its tag spares later findViewById calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_selected_drug_item,null);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_selected_drug_name);
            holder.delBtn = (TextView) convertView.findViewById(R.id.list_item_selected_drug_delete_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //绘制item指向响应的item对象
        final VaccineItem vaccineItem = vaccineItemList.get(pos);

        //进行绑定
        holder.name.setText(vaccineItem.getName()+"(用量:"+vaccineItem.getDose()+")");
        // The listener is set again on every bind, so a recycled row always acts on the item at
        // its current pos.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by pos when the click happens, not when the row was bound.
                final VaccineItem item = vaccineItemList.get(pos);
                final ADApplication application ;
                // Both branches only fetch the ADApplication; the cast depends on which activity
                // hosts this adapter.
                if (activtiy.equals("AntiEpidemicActivity")){
                    application= (ADApplication) ((AntiEpidemicActivity) mContext).getApplication();
                }else {
                    application= (ADApplication) ((AddAntiEpidemicDrugActivity) mContext).getApplication();
                }
                // The stored record is deleted by id before the in-memory row is removed, so the
                // database and the list both lose it.
                application.getDao().deleteVaccine(item.getId());
                // remove(Object) drops the first element equal to item.
                vaccineItemList.remove(item);
                notifyDataSetChanged();

                // When the last item is removed on the AntiEpidemicActivity screen, that
                // activity's mListLine view is hidden as well.
                if(vaccineItemList.isEmpty() && activtiy.equals("AntiEpidemicActivity")){
                  ((AntiEpidemicActivity)mContext).mListLine.setVisibility(View.GONE);
                }
                // This runs after notifyDataSetChanged, so the new height counts the shorter list.
                updateHeight(root);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's two text views so that rebinding skips the lookups.
     */
    class ViewHolder{
        TextView name;
        TextView delBtn;
    }

    public List<VaccineItem> getVaccineItemList() {
        return vaccineItemList;
    }

    public void setVaccineItemList(List<VaccineItem> vaccineItemList) {
        this.vaccineItemList = vaccineItemList;
    }

    /**
     * Sets the ListView height to the sum of every row's natural height plus one divider between
     * each pair of rows, so all rows fit without inner scrolling. For example, 3 rows of 60 px
     * with a 2 px divider give 3*60 + 2*2 = 184.
     */
    private void updateHeight(ViewGroup root){
        ListView listView = (ListView) root;
        int totalHeight = 0;
        int count = getCount();
        for(int i=0,len=count;i<len;i++){
            // Each row is built fresh (convertView is null) and measured with unspecified specs
            // (0, 0), which yields its natural height.
            View item = getView(i,null,listView);
            item.measure(0,0);
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider term at 0 for an empty list instead of counting -1 dividers.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, getCount() - 1));
        listView.setLayoutParams(params);
    }

}
