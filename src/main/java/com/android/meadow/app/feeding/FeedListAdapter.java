/*
 * Backs a ListView of feed items, each row showing a feed's name, description, photo and an
 * editable amount with minus and plus buttons. Rows are recycled through a ViewHolder kept as the
 * view's tag. The buttons write the new amount straight into the Feed object, so the list returned
 * by getFeedList carries the user's amounts. setFeedList replaces the list without notifying, so
 * FeedSelectActivity follows it with notifyDataSetChanged.
 */
package com.android.meadow.app.feeding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.data.Feed;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 before any data arrives; setFeedList stores
     * the caller's list object itself, not a copy.
     */
    private List<Feed> feedList;

    public FeedListAdapter(Context context) {
        feedList = new ArrayList<Feed>();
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
        // A null convertView means no recycled row is given, so the layout is inflated and its
        // child views are looked up once and cached in a new holder; a recycled row reuses its
        // cached holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_feed_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.list_item_feed_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_feed_name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.list_item_feed_desc);
            viewHolder.count = (TextView) convertView.findViewById(R.id.list_item_feed_count);
            viewHolder.minus = (Button) convertView.findViewById(R.id.btn_minus);
            viewHolder.add = (Button) convertView.findViewById(R.id.btn_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below update this exact Feed; the listeners are set again
        // on every bind, so a recycled row's buttons act on the feed at its current position.
        final Feed feed = feedList.get(position);
        viewHolder.name.setText(feed.getName());
        viewHolder.desc.setText(feed.getDesc());
        final TextView countText = viewHolder.count;
        countText.setText(String.valueOf(feed.getAmount()));
        // Universal Image Loader loads the photo into the row's ImageView from a URL built from
        // the feed's photo name and passed through ServerAddress.rewrite.
        ImageLoader.getInstance().displayImage(com.android.meadow.services.http.ServerAddress.rewrite("http://172.16.135.211:81/api/photo/" + feed.getPhoto()), viewHolder.img);

        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is read back from the TextView text, not from the feed; e.g. text "3"
                // becomes 2 after a minus click, and at "0" the click returns early, so amounts
                // never go below zero.
                int count = Integer.parseInt(countText.getText().toString());
                if (count == 0)
                    return;
                countText.setText(String.valueOf(--count));
                feed.setAmount(count);
            }
        });

        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(countText.getText().toString());
                // Stops at Integer.MAX_VALUE so ++count cannot wrap to a negative value.
                if (count == Integer.MAX_VALUE)
                    return;
                countText.setText(String.valueOf(++count));
                feed.setAmount(count);
            }
        });

        return convertView;
    }


    public List<Feed> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<Feed> feedList) {
        this.feedList = feedList;
    }

    /**
     * Caches the row's child views; stored as the row's tag and read back when the row is
     * recycled.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
        TextView desc;
        TextView count;
        Button minus;
        Button add;
    }
}
