/*
 * Scan screen for anti-epidemic work. Each RFID read is looked up on the server and routed by how
 * many cattle match: a toast for none, the single-cattle detail screen for one, or the shared
 * multi-cattle result list for several. The bottom count shows how many cattle are already stored
 * locally and is reloaded on each onStart; the bottom button opens the confirm list. The options
 * menu offers manual entry by business code or batch import through the groups screen.
 */
package com.android.meadow.app.antiepidemic;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.activity.GroupsOutlineActivity;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.adapter.PopAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.PopBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AntiEpidemicRFIDScanActivity extends ScanBaseActivity {

    private Dao dao;
    private DetailCattle detailCattle;
    private List<AntiEpidemicCattle> antiEpidemicCattleList;
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        detailCattle = new DetailCattle();

        // The bottom button leads to the confirm list, where the stored cattle are submitted.
        endbtn_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AntiEpidemicConfimeList.class);
                startActivity(intent);
            }
        });
        // 显示返回键
        setupActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded every time the screen becomes visible, so cattle saved on the detail screen are
        // counted on return. If the query throws, the empty list keeps the count at 0.
        antiEpidemicCattleList = new ArrayList<>();
        dao = DBHelper.getDAO(getApplicationContext(), AntiEpidemicCattle.class);
        try {
            antiEpidemicCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        cattlecount_tv.setText(antiEpidemicCattleList.size() + "");
    }

    @Override
    protected boolean isNeedBottomLayout() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        menu.findItem(R.id.menu_next).setTitle("其他操作");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理点击事件
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        // Builds a full-screen popup under the menu item with two entries; the tapped list
        // position picks the target screen.
        if (itemId == R.id.menu_next){
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view_enter,
                    null);
            ListView listview = (ListView) contentView.findViewById(R.id.select_lv);
            listview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_right));
            PopAdapter adapter = new PopAdapter(mContext);
            listview.setAdapter(adapter);
            List<PopBean> eleList = new ArrayList<PopBean>();
            eleList.add(new PopBean("手动录入", 0, false));
            eleList.add(new PopBean("批量导入", 1, false));
            adapter.setDataSource(eleList);
            final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                    .setView(contentView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create()
                    .showAsDropDown(findViewById(R.id.menu_next), 0, 0);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The popup is closed before the chosen screen opens.
                    mListPopWindow.dissmiss();
                    if (position == 0) {
                        Intent intent = new Intent(mContext, AntiEpidemicBusinessCodeActivity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(mContext, GroupsOutlineActivity.class);
                        // 100 is the same type value that onScanSuccess passes to the multi-cattle
                        // result screen.
                        intent.putExtra("type", 100);
                        startActivity(intent);
                    }
                }
            });

            // Tapping the popup outside its list dismisses it.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListPopWindow.dissmiss();
                }
            });
        }
        // Any other item is reported as handled too.
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.ad_icon_back);
        ab.setTitle("扫描牛耳标");
        titleOffset = 45;
        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(String rfids) {
        // 忽略空的扫描结果
        if (rfids.length() < 1) {
            return;
        }
        // listRfids holds only the current read. Earlier tags are cleared so each lookup sends
        // just this scan's RFIDs.
        if (listRfids.size() > 0) {
            listRfids.clear();
        }
        // With a comma, the first character is dropped before splitting, e.g. ",A,B" gives A and
        // B, and ",A" gives A. Without a comma, the whole string is one RFID.
        if (rfids.contains(",")) {
            String tmp = rfids.substring(1, rfids.length());
            if (tmp.contains(",")) {
                for (String rfid : tmp.split(",")) {
                    listRfids.add(rfid);
                }
            } else {
                listRfids.add(tmp);
            }
        } else {
            listRfids.add(rfids);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A read that comes while the message state is Doing or Redoing switches it to
                // Redoing; otherwise it becomes Doing.
                if (type == MessageType.Doing || type == MessageType.Redoing) {
                    requestMessageChange(MessageType.Redoing);
                }else{
                    requestMessageChange(MessageType.Doing);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("cattleRfids",listRfids);
                // The parsed RFIDs are sent under cattleRfids, and the reply is the list of
                // matching CattleBeans.
                CattleApi.getCattleDetailList("cattleApiCattleDetailForNew", params, new DialogCallback<LzyResponse<List<CattleBean>>>(mContext,true) {
                    @Override
                    public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
                        List<CattleBean> cattleBeen = new ArrayList<>();
                        cattleBeen = listLzyResponse.info;
                        // Zero matches only shows a toast and opens no screen.
                        if (cattleBeen.size() == 0){
                            ToastUtil.show(mContext,"无效耳标号");
                        }else if (cattleBeen.size() == 1){
                            //单头牛，进入防疫牛只详情界面
                            List<CattleBean> cattle = new ArrayList<>();
                            cattle.add(cattleBeen.get(0));
                            Intent intent = new Intent(AntiEpidemicRFIDScanActivity.this,AntiEpidemicDetailActivity.class);
                            // The single match still travels as a one-element ArrayList under
                            // DETAIL_CATTLE.
                            intent.putExtra("DETAIL_CATTLE", (ArrayList<CattleBean>) cattle);
                            startActivity(intent);
                        }else {
                            //多头牛，进入公共耳标扫描结果界面
                            ArrayList<CattleBean> cattleBeenLists = new ArrayList<>();
                            // Copied into an ArrayList because putParcelableArrayListExtra
                            // requires that type.
                            for(CattleBean cattle : cattleBeen){
                                cattleBeenLists.add(cattle);
                            }
                            Intent intent = new Intent(AntiEpidemicRFIDScanActivity.this, CattleScanListActivity.class);
                            intent.putParcelableArrayListExtra("CATTLEBEANLISTS",cattleBeenLists);
                            intent.putExtra("type",100);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onConnected() {
    }

    @Override
    protected void onDisconnected() {
    }

}
