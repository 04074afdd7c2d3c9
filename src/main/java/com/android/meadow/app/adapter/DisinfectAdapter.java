/*
 * Lists DisinfectObjectVo items by disinfectName. When built with showDelete set, each row gets a
 * delete button that posts the item on the default EventBus instead of changing the list. Whatever
 * subscribes to EvenDisinfectSelect decides what the removal does.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.Event.EvenDisinfectSelect;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.DisinfectObjectVo;

import org.greenrobot.eventbus.EventBus;

public class DisinfectAdapter extends BaseAbsAdapter<DisinfectObjectVo> {

    /**
     * Set once at construction; for every row it decides whether the delete button is shown and
     * given a listener.
     */
    private boolean showDelete;

    public DisinfectAdapter(Context context, boolean showDelete) {
        super(context);
        this.showDelete = showDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.itme_disinfect_list, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.delete = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this row's item.
        final DisinfectObjectVo item = getItem(position);
        holder.name.setText(item.disinfectName);
        if (showDelete) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is posted with the clicked item and true, and the adapter's own
                    // data stays unchanged.
                    EvenDisinfectSelect even = new EvenDisinfectSelect(item, true);
                    EventBus.getDefault().post(even);
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the button still takes up its space in the row.
            holder.delete.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public Button delete;
    }

}
