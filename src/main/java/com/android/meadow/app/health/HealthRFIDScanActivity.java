/*
 * Scan screen for cattle ear tags during health care. The scanner base class delivers each result
 * to onScanSuccess, which splits it into RFID codes and asks the server for the matching cattle.
 * One match opens the detail screen and several open a list screen. onStart reloads the locally
 * stored HealthCattle rows to show how many there are, the bottom button opens the confirmation
 * list, and the action bar menu opens a popup offering manual entry or batch import.
 */
package com.android.meadow.app.health;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.CattleScanListActivity;
import com.android.meadow.app.activity.GroupsOutlineActivity;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.adapter.PopAdapter;
import com.android.meadow.app.antiepidemic.AntiEpidemicBusinessCodeActivity;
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

public class HealthRFIDScanActivity extends ScanBaseActivity {

  private AlertDialog dialog = null;
  private DetailCattle detailCattle;

  /**
   * Rows read from the local database in onStart; only their count is shown here.
   */
  private List<HealthCattle> healthCattleList;
  private Dao dao;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate, so the base class setup already sees this scan mode.
    mode = RFIDMessageMode.ScanRequest;
    super.onCreate(savedInstanceState);

    setupActionBar();
    detailCattle = new DetailCattle();
    // endbtn_layout comes from the base class, and tapping it opens the confirmation list of
    // collected cattle.
    endbtn_layout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        Intent intent = new Intent(mContext, HealthConfimeListActivity.class);
        startActivity(intent);

      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reloaded on every start so the count reflects rows changed on other screens; if the query
    // throws, the empty list stays and the count reads 0.
    healthCattleList = new ArrayList<HealthCattle>();
    dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);

    try {
      healthCattleList = dao.queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    cattlecount_tv.setText("" + healthCattleList.size());
  }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        MenuItem next = menu.findItem(R.id.menu_next);
        next.setTitle("其他操作");
        return true;
    }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home: {
        finish();
      }
      break;

      case R.id.menu_next: {

        // Popup with two entries; the tapped position, not the text, decides which screen opens
        // below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_view_enter, null);
        ListView listView = (ListView) view.findViewById(R.id.select_lv);
        listView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_right));
        final PopAdapter adapter = new PopAdapter(mContext);
        listView.setAdapter(adapter);
        List<PopBean> popbeans = new ArrayList<>();
        popbeans.add(new PopBean("手动录入", 0, false));
        popbeans.add(new PopBean("批量导入", 1, false));
        adapter.setDataSource(popbeans);


        // The popup fills the parent and is anchored under the menu item's view.
        CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext).
                setView(view).size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).create().showAsDropDown(findViewById(R.id.menu_next), 0, 0);

        final CustomPopWindow finalMListPopWindow = mListPopWindow;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            finalMListPopWindow.dissmiss();

            // Position 0 (manual entry) opens the business code input screen of the anti-epidemic
            // module; position 1 (batch import) opens the group overview with type 101, the same
            // type value passed to the scan list.
            if (position == 0) {
              Intent intent = new Intent(mContext, AntiEpidemicBusinessCodeActivity.class);
              startActivity(intent);
            } else if (position == 1) {
              //批量导入
              Intent intent = new Intent(mContext, GroupsOutlineActivity.class);
              intent.putExtra("type", 101);
              startActivity(intent);
            }
          }
        });

// Tapping the popup's root view outside the list closes it without opening anything.
view.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
    finalMListPopWindow.dissmiss();
  }
});


      }
      break;
      default:
        break;
    }


    return true;
  }

  @Override
  protected void setupActionBar() {
    ActionBar actionBar = getActionBar();
    actionBar.setHomeButtonEnabled(true);
    actionBar.setIcon(R.drawable.ad_icon_back);
    actionBar.setTitle("扫描牛耳标");

    // Set before super.setupActionBar so the base class applies this offset.
    titleOffset = 45;
    super.setupActionBar();
  }


  @Override
  protected void onScanSuccess(String result) {
    // An empty scan result is ignored.
    if (result.length() < 1) {
      return;
    }
    // listRfids is shared across scans, so codes from the previous scan are cleared first.
    if (listRfids.size() > 0) {
      listRfids.clear();
    }
    // With a comma present, the first character is dropped and the rest is split on commas, e.g.
    // ",A,B" gives A and B and ",A" gives A; with no comma the whole result is one code.
    if (result.contains(",")) {
      String lastOne = result.substring(1, result.length());
      if (lastOne.contains(",")) {
        String[] lists = lastOne.split(",");
        for (String list : lists) {
          listRfids.add(list);
        }
      } else {
        listRfids.add(lastOne);
      }
    } else {
      listRfids.add(result);
    }


    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A scan arriving while a previous one is Doing or Redoing switches to Redoing; otherwise
        // the state becomes Doing.
        if (type == MessageType.Doing || type == MessageType.Redoing) requestMessageChange(MessageType.Redoing);
        else requestMessageChange(MessageType.Doing);


        Map<String, Object> params = new HashMap<>();

        // All codes from this scan go to the server in a single request.
        params.put("cattleRfids", listRfids);
        CattleApi.getCattleDetailList("getCattleDetailList", params, new DialogCallback<LzyResponse<List<CattleBean>>>(mContext, true) {
          @Override
          public void onSuccess(LzyResponse<List<CattleBean>> tLzyResponse, Call call, Response response) {
            List<CattleBean> cowsBeanList = new ArrayList<>();
            cowsBeanList = tLzyResponse.info;
            // No matches shows an invalid ear tag toast; exactly one goes to the detail screen
            // wrapped in a one-element list; more go to the scan list as parcelables with type
            // 101.
            if (cowsBeanList.size() == 0) {
              ToastUtil.show(mContext, "无效耳标号");
            } else if (cowsBeanList.size() == 1) {
              ArrayList<CattleBean> cowList = new ArrayList<>();
              CattleBean item = cowsBeanList.get(0);
              cowList.add(item);
              Intent intent = new Intent(HealthRFIDScanActivity.this, HealthDetailActivity.class);
              intent.putExtra("DETAIL_CATTLE", cowList);
              startActivity(intent);
            } else {
              ArrayList<CattleBean> CattleBeanlists = new ArrayList<>();//列表显示数据
              for (CattleBean cowsBean : cowsBeanList) {
                CattleBeanlists.add(cowsBean);
              }
              Intent intent = new Intent(HealthRFIDScanActivity.this, CattleScanListActivity.class);
              intent.putParcelableArrayListExtra("CATTLEBEANLISTS", CattleBeanlists);
              intent.putExtra("type", 101);
              startActivity(intent);
            }
          }
        });

      }
    });
  }


  /**
   * Connection changes of the scanner are ignored on this screen.
   */
  protected void onConnected() {
  }

  protected void onDisconnected() {


  }

  /**
   * Returning true asks the base class for the bottom layout that holds the count and the end
   * button.
   */
  protected boolean isNeedBottomLayout() {
    return true;
  }

}
