/*
 * Shows cattle photo bitmaps, each with a delete area. Tapping delete does not remove the bitmap
 * here. It posts an EventDeletePhoto carrying the row position on the default EventBus, and
 * removal is left to whatever subscribes to that event.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.Event.EventDeletePhoto;
import com.android.meadow.app.R;

import org.greenrobot.eventbus.EventBus;

public class CattleImageAdapter extends BaseAbsAdapter<Bitmap> {

    public CattleImageAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cattle_photo, parent, false);
            holder.cattle_imgv = (ImageView) view.findViewById(R.id.cattle_imgv);
            holder.delete_layout = (RelativeLayout) view.findViewById(R.id.layout_delete);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.cattle_imgv.setImageBitmap(mDataSource.get(position));
        // A new listener is set on every bind, so the captured position matches the row currently
        // shown, even in a recycled view.
        holder.delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventDeletePhoto ep = new EventDeletePhoto();
                // This is the adapter position at bind time, for example 2 for the third photo.
                ep.delete_id = position;
                EventBus.getDefault().post(ep);
            }
        });
        return view;
    }

    private class ViewHolder{
        public ImageView cattle_imgv;
        public RelativeLayout delete_layout;
    }
}
