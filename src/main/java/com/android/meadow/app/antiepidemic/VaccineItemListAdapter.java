/*
 * Adapter that shows vaccine item names, one TextView row per VaccineItem. Row views are inflated
 * once per position and then reused from the position map, with the holder stored as the view's
 * tag; convertView is not used. mChecked is a list of selection flags that runs alongside the
 * items, and resetSelected extends it with one false per item.
 */
package com.android.meadow.app.antiepidemic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.meadow.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VaccineItemListAdapter extends BaseAdapter {

    /**
     * resetSelected appends one false per current item. Nothing in this class clears it.
     */
    public List<Boolean> mChecked = new ArrayList<>();
    class ViewHolder
    {
        TextView name;
    }
    private Context mContext;
    private List<VaccineItem> itemList = new ArrayList<>();
    // Inflated row views cached by position
    private HashMap<Integer, View> map = new HashMap<>();

    public VaccineItemListAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return  itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same id can name a different item after setItemList.
        return  position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;
        // Views are cached by position alone. After the list is replaced, the cached view for a
        // position is reused, and only its text is set again below.
        if(map.get(position) == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's root element.
            view= inflater.inflate(R.layout.list_view_add_drug_item, null);

            holder.name = (TextView)view.findViewById(R.id.list_item_add_drug_name);

            map.put(position, view);
            view.setTag(holder);
        }
        else
        {
            view = map.get(position);
            holder = (ViewHolder) view.getTag();
        }

        VaccineItem item = itemList.get(position);
        holder.name.setText(item.getName());

        return view;
    }

    public List<VaccineItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<VaccineItem> itemList) {
        // Stores the caller's list itself rather than a copy. Later changes to that list show
        // through getItemList and getView.
        this.itemList = itemList;
    }

    /**
     * For example, with 3 items and an empty mChecked it becomes [false, false, false]. A second
     * call grows it to 6 entries.
     */
    public void resetSelected(){
        for(int i = 0 ; i < itemList.size() ; i++){
            mChecked.add(false);
        }
    }
}
