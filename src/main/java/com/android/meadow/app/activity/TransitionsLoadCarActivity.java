/*
 * Collects the loading details for a task (plate number, driver name, contact and number of cattle
 * loaded) and links to that task's load-car list. The task id comes from the "task_id" extra.
 * onCreate reads that id, builds the action bar and views, and registers with EventBus. Any posted
 * EventFinishLoadCarCattle closes the screen, and the subscription is dropped in onDestroy.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.meadow.app.Event.EventFinishLoadCarCattle;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransitionsLoadCarActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Read from the "task_id" extra and forwarded unchanged to LoadCarListActivity; it is null if
     * the caller did not supply it.
     */
    private String taskId;
    private EditText carcodeEt, drivernameEt, contactwayEt, numEt;
    private TextView pastureTv, viewListTv;
    private Button saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskId = getIntent().getStringExtra("task_id");
        setContentView(R.layout.activity_transitions_load_car);
        setupActionBar();
        assignViews();

        // EventBus rejects registration of a class with no @Subscribe method, and finishActivity
        // satisfies that. The registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("装车信息");
        super.setupActionBar();
    }

    private void assignViews() {
        carcodeEt = (EditText) findViewById(R.id.carcode_et);
        // setFilters replaces the whole filter array, including any length limit set in the
        // layout. The caps are 50 characters for plate and contact, and 7 for driver name and
        // cattle count.
        carcodeEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        drivernameEt = (EditText) findViewById(R.id.drivername_et);
        drivernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        contactwayEt = (EditText) findViewById(R.id.contactway_et);
        contactwayEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        numEt = (EditText) findViewById(R.id.num_et);
        numEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        pastureTv = (TextView) findViewById(R.id.pasture_tv);
        viewListTv = (TextView) findViewById(R.id.view_list_tv);
        saveBtn = (Button) findViewById(R.id.save_btn);

        viewListTv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every field is trimmed, so input made only of spaces counts as empty. The checks run
            // in order, and the first empty field shows its own toast and stops the save.
            case R.id.save_btn:
                String carcode = carcodeEt.getText().toString().trim();
                String drivername = drivernameEt.getText().toString().trim();
                String contactway = contactwayEt.getText().toString().trim();
                String num = numEt.getText().toString().trim();
                if (TextUtils.isEmpty(carcode)) {
                    ToastUtil.show(mContext, "请输入车牌号");
                    return;
                }
                if (TextUtils.isEmpty(drivername)) {
                    ToastUtil.show(mContext, "请输入司机姓名");
                    return;
                }
                if (TextUtils.isEmpty(contactway)) {
                    ToastUtil.show(mContext, "请输入联系方式");
                    return;
                }
                if (TextUtils.isEmpty(carcode)) {
                    ToastUtil.show(mContext, "请输入车牌号");
                    return;
                }
                if (TextUtils.isEmpty(num)) {
                    ToastUtil.show(mContext, "请输入装车牛数");
                    return;
                }


                break;
            case R.id.view_list_tv:
                // The list screen receives type 4 and this screen's task id, which is how it knows
                // which task's loaded cattle to show.
                Intent intent = new Intent(this, LoadCarListActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("task_id", taskId);
                startActivity(intent);
                break;
        }
    }

    /**
     * MAIN delivery makes finish() run on the UI thread whatever thread posts the event, and every
     * registered instance of this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EventFinishLoadCarCattle event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the EventBus stops holding this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
