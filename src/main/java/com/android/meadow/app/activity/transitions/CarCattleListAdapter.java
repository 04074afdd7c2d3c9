/*
 * Shows the cattle loaded on one vehicle (code, breed name and weight) and removes a cow when its
 * delete area is tapped. The type passed in decides how deletion works. Type 5 first asks the
 * server through TaskAPI and removes locally only on success. Type 4 removes locally at once. Any
 * other value, including the default 0 from the one-argument constructor, ignores the tap.
 * Deletion casts the context to CarCowListActivity, so that activity must host the adapter.
 */
package com.android.meadow.app.activity.transitions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.ADApplication;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述:装车牛列表
 *
 */
public class CarCattleListAdapter extends BaseAbsAdapter<CattleBean> {

    private class ViewHolder {
        public RelativeLayout layout;
        public TextView codeTv;
        public TextView nameTv;
        public TextView kgTv;
        public RelativeLayout deleteLayout;
    }
    private int type;

    public CarCattleListAdapter(Context context) {
        super(context);
    }

    public CarCattleListAdapter(Context context,int type) {
        super(context);
        this.type=type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_car_cattle_list, parent, false);
            holder.codeTv=(TextView) convertView.findViewById(R.id.code_tv);
            holder.nameTv=(TextView) convertView.findViewById(R.id.name_tv);
            holder.kgTv=(TextView) convertView.findViewById(R.id.kg_tv);
            holder.deleteLayout=(RelativeLayout) convertView.findViewById(R.id.delete_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CattleBean item = getItem(position);
        holder.codeTv.setText(item.businessCode);
        holder.nameTv.setText(item.breedname);
        // Shows the latest weight when one is recorded, otherwise the birth weight, both in
        // kilograms.
        if(!TextUtils.isEmpty(item.latestWeight)){
            holder.kgTv.setText(item.latestWeight+"公斤");
        } else{
            holder.kgTv.setText(item.weightOnBirth+"公斤");
        }
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==5){/*购牛：通过接口删除*/
                    TaskAPI.removeCattle(this, item.taskid, item.rfid, new DialogCallback<LzyResponse<String>>(mContext, true) {
                        @Override
                        public void onSuccess(LzyResponse<String> response, Call call, Response response2) {
                            // Removes the cow from the local database, from this adapter's rows
                            // and from the activity's list, so the count the activity saves on
                            // finish matches what the screen shows.
                            ADApplication adApplication = (ADApplication) ((CarCowListActivity) mContext).getApplication();
                            adApplication.getDao().deleteCattle(item.rfid);
                            mDataSource.remove(item);
                            ((CarCowListActivity)mContext).getAllList().remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }else if(type==4){/*调牛：本地删除*/
                    // The local path does the same three removals without calling the server.
                    ADApplication adApplication = (ADApplication) ((CarCowListActivity) mContext).getApplication();
                    adApplication.getDao().deleteCattle(item.rfid);
                    mDataSource.remove(item);
                    ((CarCowListActivity)mContext).getAllList().remove(item);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
}
