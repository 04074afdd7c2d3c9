/*
 * Lists the cattle already received in this session, newest first, and keeps the list in step with
 * push messages. onCreate loads every InReceiveCattle row, reverses it, and shows the count. It
 * then hands the list to the adapter and sizes the ListView to fit all rows. A receiver, active
 * between onStart and onStop, handles three message types. InternalReleased fetches a cow's
 * details and opens the detail screen. InternalFinished opens the end screen. InternalDeleted
 * removes the matching row from the database and from cattleList, then refreshes the adapter and
 * the count.
 */
package com.android.meadow.app.intransfer;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.services.push.Message;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InReceiveSuccessActivity extends AppBaseActivity {

    /**
     * Assigned in onCreate and assigned again in the InternalDeleted branch before deleting.
     */
    private Dao<InReceiveCattle, Integer> dao;

    private ListView mListView;
    /**
     * Held in reversed query order; the index found in the receiver refers to this order.
     */
    private List<InReceiveCattle> cattleList;
    private InReceiveCattleListAdapter adapter;
    private TextView countTextView;

    private ServerPushBroadcastReceive mReceiver;

    private DetailCattle detailCattle;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_receive_success);
        detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");

        countTextView = (TextView) findViewById(R.id.receive_success_count);

        setupActionBar();
        mListView = (ListView) findViewById(R.id.receive_list_view);
        adapter = new InReceiveCattleListAdapter(this);
        mListView.setAdapter(adapter);


        //点击接收牛，提示其管理号
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InReceiveCattle cattle = adapter.getItem(position);
                // The tapped position is resolved through adapter.getItem, and the toast shows
                // that row's business code.
                ToastUtil.show(mContext,"点击:" + cattle.getBusinessCode());
            }
        });


        //从数据库中取数据填充List并转序
        cattleList = new ArrayList<>();
        dao = DBHelper.getDAO(getApplicationContext(), InReceiveCattle.class);
        try {
            cattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reverses the query order so the last row returned appears first; for example, rows A, B,
        // C show as C, B, A.
        Collections.reverse(cattleList);

        countTextView.setText("已成功接收：" + cattleList.size() + "头");
        // The list must be set before the height is computed, because setListViewHeight measures
        // each adapter item.
        adapter.setCattleList(cattleList);
        //用代码计算高度并设置
        setListViewHeight(mListView);

        //注册推送服务的Broadcast Receive
        mReceiver = new ServerPushBroadcastReceive();
    }

    @Override
    public void onStart(){
        super.onStart();
        IntentFilter filter = new IntentFilter("PUSH_BROADCAST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED; older versions
            // use the two-argument overload.
            this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Pairs with the registration in onStart.
        this.unregisterReceiver(mReceiver);
    }


    /**
     * 用代码来动态计算ListView高度的方法
     */
    public void setListViewHeight(ListView listView) {
        // Sums each item's measured height and then adds the divider height times the item count
        // minus one. For example, three 60px items with a 2px divider give 180 + 4 = 184px.
        // Returns without change when the ListView has no adapter.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        final int N = listAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < N; i++) {
            // Passing null as convertView makes the adapter build a fresh view for each item
            // instead of reusing one.
            View itemView = listAdapter.getView(i, null, listView);
            // Measures with 0, which is an UNSPECIFIED spec, so each item reports its natural
            // height.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);

        // Setting the params again applies the fixed height on the next layout pass.
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so no menu entries are added.
        return true;
    }

    //添加左上角返回按钮的监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                InReceiveSuccessActivity.this.finish();
                return true;
        }
        // Items other than home are also reported as handled.
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getActionBar();

        bar.setHomeButtonEnabled(true);

        bar.setIcon(R.drawable.ad_icon_back);

        bar.setTitle("接收成功");

        super.setupActionBar();
    }

    //监听推送服务
    private class ServerPushBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("PUSH_BROADCAST")) {
                return;
            }
            // Read from the PUSH_MESSAGE extra; each branch below keys on its type.
            Message message = (Message) intent.getSerializableExtra("PUSH_MESSAGE");
            if (message.getType().equals("InternalReleased")) {
                // The detail request is only started here. This screen stays below
                // InReceiveDetailActivity, so a declined cow comes back here and the
                // InternalFinished push still reaches it.
                InTransferHelper.cattleDetail(getApplication(), message.getBusinessCode(), new ForgroundRequestListener<DetailCattle>(InReceiveSuccessActivity.this, true, getString(R.string.common_please_wait)) {
                    @Override
                    public void onRequestResult(final DetailCattle detailCattle) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(InReceiveSuccessActivity.this, InReceiveDetailActivity.class);
                                intent.putExtra("DETAIL_CATTLE", detailCattle);
                                startActivity(intent);
                            }
                        });
                    }
                });
            } else if (message.getType().equals("InternalFinished")) {
                // Opens the end screen without finishing this one.
                Intent intent1 = new Intent(InReceiveSuccessActivity.this, InReceiveEndActivity.class);
                startActivity(intent1);
            }else if(message.getType().equals("InternalDeleted")){
                // Scans for the first row whose business code matches the message. If several rows
                // match, only the first is removed.
                String businessCode = message.getBusinessCode();
                InReceiveCattle item = null;
                int index = -1;
                for (int i = 0; i < cattleList.size(); i++) {
                    if (cattleList.get(i).getBusinessCode().equals(businessCode)) {
                        item = cattleList.get(i);
                        index = i;
                        break;
                    }
                }
                //item == null代表list中已没有该条记录，不必重复执行
                if (item != null) {
                    dao = DBHelper.getDAO(getApplicationContext(), InReceiveCattle.class);
                    try {
                        dao.delete(item);//先删除数据库记录
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    cattleList.remove(index);//再删除Activity记录
                    adapter.notifyDataSetChanged();
                    // The count text is updated on the UI thread and reflects the list after the
                    // removal.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countTextView.setText("已成功接收：" + cattleList.size() + "头");
                        }
                    });
                }
                // Ends handling for this type; other types fall through and do nothing.
                return;
            }


        }
    }
}
