/*
 * Shows flow records fetched from the server for a chosen year and month. Two header areas each
 * open a full-screen drop-down picker built from the same popup layout. The year picker lists five
 * years. The month picker lists twelve months but only opens once a year is chosen. A pick updates
 * the header text and the yearid/monthid fields, then getDate requests records for that pair and
 * hands the result to FlowListAdapter. Picking a new year resets the month to 0, so each year
 * change reloads without a month until one is picked again.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.BaseActivity;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.FlowListAdapter;
import com.android.meadow.app.adapter.PopAdapter;
import com.android.meadow.app.bean.FlowBean;
import com.android.meadow.app.bean.PopBean;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FlowListActivity  extends BaseActivity {



    private LinearLayout layou_month;
    private LinearLayout layou_year;

    private FlowListAdapter flowListAdapter;
    private ListView listView;
    /**
     * Holds the rows last received; getDate swaps in the server's list object rather than filling
     * this one.
     */
    private List<FlowBean> list = new ArrayList<>();
    private TextView tv_month, tv_year;
    /**
     * yearid and monthid are the filter values sent by getDate. Both start at 0, so the first load
     * in onCreate sends 0 for each, and the month picker treats a yearid of 0 as no year chosen.
     */
    private int yearid = 0;
    private int monthid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_list);
        setupActionBar();

        listView = findViewById(R.id.list_view);
        flowListAdapter = new FlowListAdapter(this);
        listView.setAdapter(flowListAdapter);


        tv_month = findViewById(R.id.tv_month);
        tv_year = findViewById(R.id.tv_year);
        findViewById(R.id.layou_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click builds a fresh popup view, adapter and bean list, so the selected
                // marker always reflects the current yearid.
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view, null);
                ListView select_lv = (ListView) contentView.findViewById(R.id.select_lv);
                select_lv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_left));

                final PopAdapter permissionAdapter = new PopAdapter(mContext);

                select_lv.setAdapter(permissionAdapter);

                final List<PopBean> beanList = new ArrayList<>();
                // The year picker offers the last five years, ending with the current one.
                // The entry equal to yearid is marked as selected.
                for (int i = 0; i < 5; i++) {
                    // For current year Y, i running 0..4 gives Y-4, Y-3, Y-2, Y-1, Y; the numeric
                    // year is stored as the PopBean id and later copied into yearid.
                    int year = i + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 4;
                    beanList.add(new PopBean(year + "年", year, (year == yearid) ? true : false));

                }
                permissionAdapter.setDataSource(beanList);


                // The popup fills the parent, so touches outside the list land on contentView,
                // whose click listener below dismisses it.
                final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(contentView)
                        //显示的布局，还可以通过设置一个View
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .create()                   //创建PopupWindow
                        .showAsDropDown(v, 0, 0);

                select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //隐藏popupWindow
                        mListPopWindow.dissmiss();
                        // position indexes beanList directly because the adapter was given this
                        // same list in the same order.
                        PopBean bean = beanList.get(position);
                        tv_year.setText(bean.name);
                        yearid = bean.id;
                        // A month picked for the previous year is dropped: monthid goes back to 0
                        // and the label to its placeholder before the reload, so a new year is
                        // never sent with a stale month.
                        monthid=0;
                        tv_month.setText("选择月份");
                        getDate();
                    }
                });

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //隐藏popupWindow
                        mListPopWindow.dissmiss();
                    }
                });
            }
        });


        findViewById(R.id.layout_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While yearid is still 0 the click only shows a toast and no popup is built.
                if (yearid == 0) {
                    ToastUtil.show(mContext, "请先选择年份");
                    return;
                }


                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view, null);
                ListView select_lv = (ListView) contentView.findViewById(R.id.select_lv);
                select_lv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_right));

                final PopAdapter permissionAdapter = new PopAdapter(mContext);

                select_lv.setAdapter(permissionAdapter);

                final List<PopBean> beanList = new ArrayList<>();
                for (int i = 0; i < 12; i++) {
                    int month = i + 1;
                    // Entry i is month i+1, so position 0 maps to 1 and position 11 to 12; the
                    // entry equal to monthid is marked selected.
                    beanList.add(new PopBean(i + 1 + "月", i + 1, (month == monthid) ? true : false));

                }
                permissionAdapter.setDataSource(beanList);


                final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(contentView)
                        //显示的布局，还可以通过设置一个View
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .create()                   //创建PopupWindow
                        .showAsDropDown(v, 0, 0);

                select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //隐藏popupWindow
                        mListPopWindow.dissmiss();
                        PopBean bean = beanList.get(position);
                        tv_month.setText(bean.name);
                        monthid = bean.id;
                        // Unlike the year picker, yearid is kept here, so this reloads for the
                        // chosen year and month together.
                        getDate();
                    }
                });

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //隐藏popupWindow
                        mListPopWindow.dissmiss();
                    }
                });
            }
        });


        // Initial load with both filters at their starting value of 0.
        getDate();
    }

    //获取数据
    private void getDate() {
        // This only empties the old list object; the success callback swaps in a new list, so the
        // adapter changes only once the response arrives.
        if (list.size() > 0) {
            list.clear();
        }
        // On success the response's info list becomes both the field value and the adapter's data
        // source.
        TaskAPI.myTaskInfo("myTaskInfo", yearid, monthid, new DialogCallback<LzyResponse<List<FlowBean>>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<List<FlowBean>> listLzyResponse, Call call, Response response) {
                list = listLzyResponse.info;
                flowListAdapter.setDataSource(list);
            }
        });
    }

    @Override
    protected void setupActionBar() {
        // Sets up the platform action bar with a back icon and the title, then lets BaseActivity
        // finish its own action bar setup.
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("流程信息");
        super.setupActionBar();
    }
}
