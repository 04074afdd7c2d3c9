/*
 * Shows the cattle counts confirmed for one dispatch task, loaded with DispatchAPI.confirmedList,
 * and lets the user go on to car loading or end the task. getData fills cattlecountBean, the farm
 * id and name, and the confirmed and total counts, and these fields decide what the continue and
 * end buttons do. Pull-to-refresh and EvenDispathCow events both clear the list and reload it.
 * Ending a task first uploads the locally stored LoadCarBean rows marked as edited, deletes the
 * local rows, then calls TaskAPI.endTask and opens EndActionActivity. The EventBus registration
 * made in onCreate is removed in onDestroy.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.DispatchAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.Event.EvenDispathCow;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.EndActionAdapter;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.qrcode.EncodingHandler;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;
import com.google.zxing.WriterException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DispatchCowActivity extends AppBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView dispatchLv;
    private Button continueBtn;
    private Button endBtn;
    /**
     * getData appends to this list, so every reload path clears it first.
     */
    private List<CattlecountBean> list = new ArrayList<>();
    /**
     * Stays null until the first successful load; until then the continue click does nothing.
     */
    private CattlecountBean cattlecountBean;
    private EndActionAdapter dispathCowAdapter;
    private String taskId;
    /**
     * A value above zero turns on the car-loading flow: it shows the continue button and makes the
     * end button require the loaded total to equal the confirmed count.
     */
    private int loadCarType;
    /**
     * Only used as the last part of the QR code text.
     */
    private int Type;
    private TextView tv_content;
    private String farmid;
    private String farmname;
    /**
     * Both counts are parsed from response strings and stay 0 until a response carries a non-empty
     * confirmedCount.
     */
    private int totalCount;
    private int confirmedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the first load so that EvenDispathCow posts reach updateData.
        EventBus.getDefault().register(this);
        loadCarType = getIntent().getIntExtra("load_car_type", 0);
        Type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("task_id");
        setContentView(R.layout.activity_dispatch_cow);
        dispatchLv = (PullToRefreshListView) findViewById(R.id.dispatch_lv);
        dispatchLv.setOnRefreshListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        continueBtn = (Button) findViewById(R.id.continue_btn);
        endBtn = (Button) findViewById(R.id.end_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of these is missing, the click is ignored without a message.
                if (cattlecountBean != null
                        && !TextUtils.isEmpty(cattlecountBean.confirmedCount)
                        && !TextUtils.isEmpty(farmid)
                        && !TextUtils.isEmpty(farmname)
                        ) {
                    Intent intent = new Intent();
                    intent.putExtra("task_id", taskId);
                    // The confirmed count string is parsed and passed as the number of cattle to
                    // load.
                    intent.putExtra("load_car_total", Integer.valueOf(cattlecountBean.confirmedCount));
                    intent.putExtra("farm_id", farmid);
                    intent.putExtra("farm_name", farmname);
                    intent.setClass(mContext, LoadCarListActivity.class);
                    startActivity(intent);
                }

            }
        });
        endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns with no message while nothing is confirmed, which includes the time
                // before any data has loaded.
                if (confirmedCount == 0) {
                    return;

                }

                // Example: 10 confirmed and local load-car rows with num 4 and 5 (total 9) with
                // loadCarType 1 give the toast and stop; with loadCarType 0 the mismatch is not
                // checked.
                if (confirmedCount != getLoadCarTotal() && loadCarType > 0) {
                    ToastUtil.show(mContext, "请先装车");
                    return;
                }
                // Example: 12 confirmed against 10 requested is refused here.
                if (confirmedCount > totalCount) {
                    ToastUtil.show(mContext, "已派数量不能超过申请数量");
                    return;
                }

                new AlertDialog.Builder(mContext)
                        .setTitle("是否确定要提交？")
                        .setMessage("已扫牛数：" + cattlecountBean.confirmedCount)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only rows with isedit equal to 1 are uploaded.
                                List<LoadCarBean> list1 = new ArrayList<>();
                                for (LoadCarBean bean : getAppContext().getDao().getLoadCarList(taskId)) {
                                    if (bean.isedit == 1) {
                                        list1.add(bean);
                                    }
                                }

                                // With no edited rows there is nothing to upload, so the task ends
                                // at once.
                                if (list1.size() == 0) {
                                    endTask();
                                    return;
                                }

                                DispatchAPI.putToCar("putToCar", list1, new DialogCallback<LzyResponse<Map<String, Object>>>(DispatchCowActivity.this, true) {
                                    @Override
                                    public void onSuccess(LzyResponse<Map<String, Object>> response, Call call, Response okResponse) {

                                        // Local rows are deleted only after the server accepts
                                        // them, and endTask follows. If putToCar fails, neither
                                        // step runs.
                                        getAppContext().getDao().deteleLoadCar(taskId);
                                        endTask();
                                    }
                                });
                            }
                        })
                        .show();
            }
        });

        dispathCowAdapter = new EndActionAdapter(this);
        dispatchLv.setAdapter(dispathCowAdapter);
        dispathCowAdapter.setType(1);

        setupActionBar();


        dispatchLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, DispatchTheirListActivity.class);
                intent.putExtra("task_id", taskId);
                // The clicked bean carries the taskid stamped onto it in getData.
                intent.putExtra("feeder_item", (CattlecountBean) adapterView.getItemAtPosition(i));
                startActivity(intent);
            }
        });

        // The continue button is shown only in the car-loading flow.
        if (loadCarType > 0) {
            continueBtn.setVisibility(View.VISIBLE);
        } else {
            continueBtn.setVisibility(View.GONE);
        }


        getData();
    }

    private void endTask() {
        // Forwards the server's final counts to EndActionActivity with type 0; this activity is
        // not finished, so it stays on the back stack.
        TaskAPI.endTask("endTask", taskId, new DialogCallback<LzyResponse<CattlecountBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<CattlecountBean> response, Call call, Response okResponse) {
                Intent intent = new Intent(mContext, EndActionActivity.class);
                intent.putExtra("cattle_count_bean", response.info);
                intent.putExtra("type", 0);
                intent.putExtra("task_id", taskId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only relabels the button after data has loaded; on the first start the bean is still
        // null.
        if (cattlecountBean != null) {
            continueBtn.setText("装车");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EvenDispathCow dispathCow) {
        // Clears first because getData appends to the list.
        list.clear();
        getData();

    }

    public void getData() {
        DispatchAPI.confirmedList("confirmedList", taskId, new DialogCallback<LzyResponse<CattlecountBean>>(this, true) {
            @Override
            public void onSuccess(LzyResponse<CattlecountBean> response, Call call, Response okResponse) {
                // The bean is kept for the button handlers; its farm id and name are copied out
                // for the continue check.
                cattlecountBean = response.info;
                farmid = cattlecountBean.farmid;
                farmname = cattlecountBean.farmname;
                continueBtn.setText("装车");
                endBtn.setText("结束任务");
                tv_content.setText("已扫牛 " + cattlecountBean.confirmedCount);
                list.addAll(cattlecountBean.cattlecount);
                dispathCowAdapter.setDataSource(list);
                // Stamps the task id onto each row so that the detail screen receives it with the
                // clicked item.
                for (CattlecountBean bb : list)
                    bb.taskid = taskId;

                // The counts update only when confirmedCount is non-empty; otherwise the earlier
                // values are kept.
                if (!TextUtils.isEmpty(cattlecountBean.confirmedCount)) {
                    confirmedCount = Integer.valueOf(cattlecountBean.confirmedCount);
                    totalCount = Integer.valueOf(cattlecountBean.totalCount);
                }

                // An empty list shows the no-data layout and hides the bottom buttons, so neither
                // continue nor end can be pressed.
                if (CollectionUtil.isEmpty(list)) {
                    findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                }

                // Stops the pull-to-refresh indicator; the error path does the same.
                dispatchLv.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Both reload paths clear the list before calling getData, so a failed reload
                // normally ends in the no-data state.
                if (CollectionUtil.isEmpty(list)) {
                    findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                }

                dispatchLv.onRefreshComplete();
            }
        });
    }


    /**
     * Adds up num across every local load-car row for the task, whether edited or not; for
     * example, rows of 3 and 4 give 7.
     */
    public int getLoadCarTotal() {
        int total = 0;
        for (LoadCarBean bean : getAppContext().getDao().getLoadCarList(taskId)) {
            total += bean.num;
        }
        return total;

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("派牛列表");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // The shared next-menu item is relabelled here and opens the QR dialog in
        // onOptionsItemSelected.
        menu.findItem(R.id.menu_next).setTitle("二维码");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                MyDialog myDialog = new MyDialog(this);
                myDialog.show();
                break;
        }
        return true;
    }

    /**
     * Inner dialog that reads taskId and Type from the enclosing activity to build its QR code.
     */
    class MyDialog extends Dialog {

        public MyDialog(Context context) {
            super(context, R.style.NobackDialog);
            setOwnerActivity((Activity) context);
            this.setCanceledOnTouchOutside(true);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_qr_code);
            ImageView imageView = (ImageView) findViewById(R.id.qr_code_iv);

            try {
                // For example, taskId "57" with Type 2 encodes "task572". If encoding fails, the
                // stack trace is printed and the image is left unset.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode("task" + taskId + Type, 760);
                imageView.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same reload as updateData: clear the list, then fetch again.
        list.clear();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
