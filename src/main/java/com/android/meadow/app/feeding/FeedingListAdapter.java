/*
 * Backs a list of Dictionary entries, showing each entry's name in a row of the
 * list_view_feeding_item layout. Rows are recycled through a ViewHolder kept as the view's tag.
 * The list starts empty, and setFeedList stores the given list object without notifying, so a
 * caller follows it with notifyDataSetChanged before new rows appear.
 */
package com.android.meadow.app.feeding;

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

public class FeedingListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Dictionary> feedList;

    public FeedingListAdapter(Context context) {
        feedList = new ArrayList<Dictionary>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return feedList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the child views only when no recycled row is passed in; otherwise
        // the holder cached in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_feeding_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_meadow_name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.list_item_meadow_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the name is set on each bind.
        viewHolder.name.setText(feedList.get(position).getName());
        return convertView;
    }

    public List<Dictionary> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<Dictionary> feedList) {
        this.feedList = feedList;
    }

    /**
     * Holds the row's cached child views.
     */
    class ViewHolder {
        TextView name;
        TextView desc;
    }
}
