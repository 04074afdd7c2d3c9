/*
 * Displays cattle rows (code, breed, weight) whose click behaviour depends on a mode number set
 * with setType. In mode 1 an edit icon opens CowAddActivity and a delete area uses the listener
 * given to the constructor. Modes 2 and 3 delete from the local database when hosted by
 * CattleDeathOrOutListActivity, and modes 7 and 8 open detail screens. Mode 9 confirms, then
 * deletes through DispatchAPI; mode 10 hands the click to the constructor listener; and mode 11
 * calls the host activity's deleteCattle. Handlers reach the host through mContext, so the adapter
 * has to be built with that activity as its context.
 */
package com.android.meadow.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.Event.EvenDispathCow;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleDeathOrOutListActivity;
import com.android.meadow.app.activity.CattleDetailInfoActivity;
import com.android.meadow.app.activity.CattleInfoActivity;
import com.android.meadow.app.activity.CowAddActivity;
import com.android.meadow.app.activity.DispatchTheirListActivity;
import com.android.meadow.app.activity.InventoryListActivity;
import com.android.meadow.app.antiepidemic.AntiEpidemicConfimeList;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.health.HealthConfimeListActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CattleListAdapter extends BaseAbsAdapter<CattleBean> {
    /**
     * Shared listener for the delete actions. getView stores the row position in the tag of the
     * view it is attached to (deleteLayout in mode 1, layout in mode 10), so one listener can tell
     * the rows apart. Only the two-argument constructor sets it.
     */
    private View.OnClickListener deleteClick;
    /**
     * Stays 0 until setType is called, and 0 falls through to the default branch.
     */
    private int type;
    /**
     * Holds the item bound most recently; each getView call overwrites it.
     */
    private CattleBean cattleBean;
    private int TYPE_ID;
    private Context context;

    public CattleListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public CattleListAdapter(Context context,View.OnClickListener deleteClick) {
        super(context);
        this.deleteClick = deleteClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_cattle_list, parent, false);
            holder.codeTv = (TextView) view.findViewById(R.id.code_tv);
            holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            holder.kgTv = (TextView) view.findViewById(R.id.kg_tv);
            holder.typeIv = (ImageView) view.findViewById(R.id.type_iv);
            holder.deleteIv = (ImageView) view.findViewById(R.id.delete_iv);
            holder.layout = (RelativeLayout) view.findViewById(R.id.click_layout);
            holder.deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final CattleBean cattle = getItem(position);
        cattleBean = cattle;
        ///编号
        holder.codeTv.setText(cattle.businessCode);
        //品种
        holder.nameTv.setText(cattle.breedname);
        // latestWeight is preferred. When it is null or empty the birth weight is shown instead,
        // and either way 公斤 (kilograms) is appended, for example "350公斤".
        if(!TextUtils.isEmpty(cattle.latestWeight)){
            holder.kgTv.setText(cattle.latestWeight+"公斤");
        }else {
            holder.kgTv.setText(cattle.weightOnBirth+"公斤");
        }

        //删除
        holder.deleteLayout.setTag(position);
        // The position tag is set for every mode, but the listener is attached only in mode 1 and
        // only when one was supplied.
        if (deleteClick != null && type == 1) {
            holder.deleteLayout.setOnClickListener(deleteClick);
        }
        switch (type){
            case 1:
                holder.deleteIv.setVisibility(View.VISIBLE);
                holder.typeIv.setImageResource(R.drawable.ic_edit);
                // The whole bean goes into the intent with isEdit=true, so CowAddActivity opens on
                // this cow; putExtra accepts it only if CattleBean is Serializable or Parcelable.
                holder.typeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CowAddActivity.class);
                        intent.putExtra("CATTLE_INFO", cattle);
                        intent.putExtra("isEdit",true);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 2:
                final CattleBean finalCattle1 = cattle;
                holder.deleteIv.setVisibility(View.GONE);
                holder.typeIv.setImageResource(R.drawable.icon_delete);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                                        // Deletion happens only when the host is
                                        // CattleDeathOrOutListActivity. The cow is removed from
                                        // the local DAO by rfid, then from the data source, and
                                        // the list is redrawn; any other host just redraws.
                                        if (mContext instanceof CattleDeathOrOutListActivity){
                                            ((CattleDeathOrOutListActivity)mContext).getAppContext().getDao().deleteCattle(finalCattle1.rfid);
                                            mDataSource.remove(finalCattle1);
                                            notifyDataSetChanged();
                                        }
                                        notifyDataSetChanged();

                    }
                });
                break;
            case 3:
                final CattleBean finalCattle2 = cattle;
                holder.deleteIv.setVisibility(View.GONE);
                holder.typeIv.setImageResource(R.drawable.icon_delete);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                                        if (mContext instanceof CattleDeathOrOutListActivity){
                                            ((CattleDeathOrOutListActivity)mContext).getAppContext().getDao().deleteCattle(finalCattle2.rfid);
                                            mDataSource.remove(finalCattle2);
                                            ((CattleDeathOrOutListActivity)mContext).resetCattlelist();
                                            notifyDataSetChanged();
                                        }
                                        notifyDataSetChanged();

                    }
                });
                break;
            case 7:
                holder.deleteIv.setVisibility(View.GONE);
                holder.typeIv.setImageResource(R.drawable.icon_open);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CattleDetailInfoActivity.class);
                        intent.putExtra("rfid",cattle.rfid);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 8:
                final CattleBean finalCattleBean = cattle;
                holder.deleteIv.setVisibility(View.GONE);
                holder.typeIv.setImageResource(R.drawable.icon_open);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CattleInfoActivity.class);
                        intent.putExtra("CATTLEDETAIL", finalCattleBean);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 9:
                holder.typeIv.setVisibility(View.GONE);
                final CattleBean finalCatt = cattle;
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cows already loaded cannot be removed. When the list size minus
                        // getLoadCarTotal is zero or less, a toast says the cow is loaded and
                        // cannot be deleted, and nothing else happens. For example, 5 cows with 5
                        // loaded gives 0 and the delete is refused; 5 with 3 loaded gives 2 and
                        // the confirmation dialog opens.
                        if (mContext instanceof DispatchTheirListActivity){
                            int i = ((DispatchTheirListActivity)mContext).getLoadCarTotal();
                            if (mDataSource.size()-i<=0){
                                ToastUtil.show(mContext,"该牛已装车,不能删除");
                                return;
                            }
                        }
                        // The dialog asks to confirm deleting this cow. The cancel button has no
                        // listener, so it only closes the dialog.
                        new AlertDialog.Builder(mContext)
                                .setMessage("确定是否删除该头牛？")
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests a server-side delete for this cow's task id and rfid.
                                // The row is removed from the local list only inside onSuccess.
                                DispatchAPI.delConfirmedCattle("delConfirmedCattle", finalCatt.taskid, 0, finalCatt.rfid, new DialogCallback<LzyResponse<Map<String, Object>>>(mContext,true) {
                                    @Override
                                    public void onSuccess(LzyResponse<Map<String, Object>> baseResponse, Call call, Response response) {
                                        mDataSource.remove(finalCatt);
                                        notifyDataSetChanged();

                                        ((DispatchTheirListActivity)mContext).totalTv.setText("共"+mDataSource.size()+"头");
                                        EventBus.getDefault().post(new EvenDispathCow() );
                                        ToastUtil.show(mContext,"删除成功");
                                    }
                                });
                            }
                        }).show();

                    }
                });
                break;
            case 10:
                holder.typeIv.setVisibility(View.GONE);
                // The position in the tag lets the shared deleteClick listener tell which row was
                // tapped.
                holder.layout.setTag(position);
                if (deleteClick != null) {
                    holder.layout.setOnClickListener(deleteClick);
                }
                break;
            case 11:
                holder.typeIv.setVisibility(View.GONE);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row position is passed back to whichever of the three host
                        // activities owns the list; with any other host the click does nothing.
                        if (mContext instanceof InventoryListActivity ){
                            (( InventoryListActivity)mContext).deleteCattle( position );
                        }else if(mContext instanceof AntiEpidemicConfimeList){
                            (( AntiEpidemicConfimeList)mContext).deleteCattle( position );
                        }else if(mContext instanceof HealthConfimeListActivity){
                            (( HealthConfimeListActivity)mContext).deleteCattle( position );
                        }
                    }
                });
                break;
            default:
                // Unknown modes, including 0 when setType was never called, hide the click layout
                // but keep its space.
                holder.layout.setVisibility(View.INVISIBLE);
                break;

        }

        return view;
    }

    /**
     * getView reads the mode on every bind, so set it before the list is drawn, or refresh the
     * list after changing it.
     */
    public void setType(int type){
        this.type = type;
    }

    public void setTYPE_ID(int TYPE_ID) {
        this.TYPE_ID = TYPE_ID;
    }

    private class ViewHolder{
        public ImageView typeIv;
        public ImageView deleteIv;
        public TextView codeTv;
        public TextView nameTv;

        public TextView kgTv;
        public RelativeLayout layout;
        public LinearLayout deleteLayout;
    }
}
