/*
 * Shows the farms returned by CommonAPI.getNearlyCustFarm in a multi-select list and hands the
 * ticked ones back to the caller. The list field holds the loaded Meadow objects and is given to
 * the adapter, and each tap goes through setSelected, which changes a row's isSelect flag. Each
 * tap also recounts the ticks for the counter text. The confirm button gathers the ticked farms
 * from list and returns them under the extra "selectList" with RESULT_OK before finishing.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleFarmAdapter;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.CollectionUtil;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCattleFarmListActivity extends AppBaseActivity {

    private TextView cowCountTv;
    private ListView cowLv;
    private List<Meadow> list = new ArrayList<>();
    private CattleFarmAdapter cattleFarmAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cattle_farm_list);
        assignViews();
        setupActionBar();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("选择牛场");
        super.setupActionBar();
    }

    private void assignViews() {
        cowCountTv = (TextView) findViewById(R.id.cow_count_tv);
        cowLv = (ListView) findViewById(R.id.cow_lv);
        cattleFarmAdapter = new CattleFarmAdapter(this);
        cowLv.setAdapter(cattleFarmAdapter);
        cattleFarmAdapter.isEdit(true);
        cowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped Meadow is taken from the ListView's adapter, so setSelected receives
                // the same object the row is showing.
                Meadow meadow = (Meadow) parent.getItemAtPosition(position);
                cattleFarmAdapter.setSelected(meadow);
                cattleFarmAdapter.getDataSource();
                // Ticks are recounted from scratch on every tap rather than tracked incrementally,
                // so the counter reflects whatever setSelected changed; for example three rows
                // with two isSelect flags true gives 2.
                int selectNum = 0;
                for (Meadow meadow2 : cattleFarmAdapter.getDataSource()) {
                    if (meadow2.isSelect) selectNum++;
                }
                cowCountTv.setText("已选择" + selectNum + "个牛场");
            }
        });

        CommonAPI.getNearlyCustFarm(mContext, "", "", "", new DialogCallback<LzyResponse<MeadowList>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<MeadowList> response, Call call, Response okResponse) {
                // Loaded farms are appended to list, which starts empty and is filled only here,
                // and the same list is then given to the adapter so the rows and the confirm
                // handler see the same Meadow objects.
                list.addAll(response.info);
                cattleFarmAdapter.setDataSource(list);
            }
        });

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stops when no farms were loaded. With farms shown but none ticked, the
                // check after the loop below stops it.
                if (CollectionUtil.isEmpty(list)) {
                    ToastUtil.show(mContext, "请选择牛场");
                    return;
                }
                ArrayList<Meadow> selectList = new ArrayList<>();
                for (Meadow meadow : list) {
                    if (meadow.isSelect) selectList.add(meadow);
                }
                if (selectList.isEmpty()) {
                    ToastUtil.show(mContext, "请选择牛场");
                    return;
                }
                Intent intent = new Intent();
                // Meadow must be Parcelable for putParcelableArrayListExtra; only the ticked farms
                // are sent, in the order they appear in list.
                intent.putParcelableArrayListExtra("selectList", selectList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }
}
