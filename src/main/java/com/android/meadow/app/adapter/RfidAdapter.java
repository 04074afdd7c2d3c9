/*
 * Lists RFID tag strings with a delete button on each row. Deleting removes the tag from the
 * adapter's data and from the owning activity's rfidList, refreshes the list, then saves the
 * remaining tags as JSON under "rfid_list" in shared preferences.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CowRegisterActivity;
import com.android.meadow.util.GsonUtil;
import com.android.meadow.util.SharedPreferencesUtil;

public class RfidAdapter extends BaseAbsAdapter<String> {

    public RfidAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rfid_list, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture it; the listener is replaced on every
        // bind, so a recycled button always deletes its current row's tag.
        final String item = getItem(position);
        holder.nameTv.setText(item);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by value, so with duplicate tags only the first equal entry leaves
                // each list.
                mDataSource.remove(item);
                ((CowRegisterActivity) mContext).rfidList.remove(item);
                notifyDataSetChanged();
                // Saving after the removal means the stored JSON holds only the tags still listed.
                SharedPreferencesUtil.getInstance(mContext).
                        putString("rfid_list", GsonUtil.toJson(mDataSource));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView nameTv;
        public Button deleteBtn;
    }

}
