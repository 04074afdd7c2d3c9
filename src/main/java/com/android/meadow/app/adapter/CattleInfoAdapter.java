/*
 * Renders rows from maps that hold a "title" text and an "image" drawable id, each shown as a
 * label and a picture. The view-holder pattern is used, with the holder stored in the view's tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;

import java.util.Map;

public class CattleInfoAdapter extends BaseAbsAdapter<Map<String,Object>>{
    public CattleInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cattle_info, parent, false);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.imgv_content = (ImageView) view.findViewById(R.id.imgv_content);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        Map<String,Object> map = getItem(position);
        // Each map must have a non-null "title" and an Integer resource id under "image". A
        // missing key makes toString or the unboxing throw, and any other type makes the cast
        // throw ClassCastException.
        holder.tv_title.setText(map.get("title").toString());
        holder.imgv_content.setImageResource((Integer) map.get("image"));
        return view;
    }

    private class ViewHolder{
        public TextView tv_title;
        public ImageView imgv_content;
    }
}
