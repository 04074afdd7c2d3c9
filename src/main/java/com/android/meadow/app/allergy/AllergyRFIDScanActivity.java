/*
 * Reads cattle ear tags through the base scanning activity and opens AllergyDetailActivity for the
 * cattle found. A scan carrying one tag is reduced to a single RFID, and the cattle details for it
 * are requested. Only the first returned cattle is passed on. The menu item instead opens manual
 * entry by business code. The message shown moves from Doing or Redoing to Done only when a cattle
 * is found.
 */
package com.android.meadow.app.allergy;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AllergyRFIDScanActivity extends ScanBaseActivity {

  private DetailCattle detailCattle;

  private String FRID;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The mode is set before super.onCreate so it is already in place when the base class's setup
    // runs.
    mode = RFIDMessageMode.ScanRequest;
    super.onCreate(savedInstanceState);
    // Only its RFID is ever set, on each accepted scan.
    detailCattle = new DetailCattle();
    setupActionBar();
  }

  @Override
  protected boolean isNeedBottomLayout() {
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.activity_next_menu, menu);
    MenuItem item = menu.findItem(R.id.menu_next);

    // The shared next-menu item gets the business-code icon; tapping it opens manual business-code
    // entry.
    item.setIcon(R.drawable.icon_business_code);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.menu_next:
        startActivity(new Intent(this, AllergyBusinessCodeActivity.class));
        return true;
      default:
        return true;
    }
  }

  @Override
  protected void setupActionBar() {
    ActionBar actionBar = this.getActionBar();
    actionBar.setHomeButtonEnabled(true);
    actionBar.setIcon(R.drawable.ad_icon_back);
    actionBar.setTitle("扫描牛耳标");
    titleOffset = 45;
    super.setupActionBar();
  }

  @Override
  protected void onConnected() {

  }

  @Override
  protected void onDisconnected() {

  }

  @Override
  protected void onScanSuccess(String barCode) {
    // Reset first so a rejected scan leaves FRID empty.
    FRID = "";
    if (barCode.length() < 1) {
      return;
    }
    // With a comma, the first character is dropped and the rest must have no further comma. For
    // example, ",A1" becomes "A1" and is accepted, while ",A1,B2" leaves "A1,B2" and is rejected
    // as several tags.
    if (barCode.contains(",")) {
      String cardRfid = barCode.substring(1, barCode.length());
      if (cardRfid.contains(",")) {
        ToastUtil.show(mContext, "扫描到多个耳标请重新扫描");
        return;
      }
      else {
        FRID = cardRfid;
      }
    }
    else {
      FRID = barCode;
    }
    detailCattle.setRfid(FRID);
    // The message change and the request are started on the UI thread.
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A scan while a lookup is shown as Doing or Redoing is marked Redoing; otherwise it is
        // marked Doing.
        if (type == MessageType.Doing || type == MessageType.Redoing) {
          requestMessageChange(MessageType.Redoing);
        } else {
          requestMessageChange(MessageType.Doing);
        }
        List<String> rfids = new ArrayList<>();
        rfids.add( FRID );
        // Looks up details for a one-element RFID list.
        CattleApi.cattleApiCattleDetailForNew("cattleApiCattleDetailForNew","",rfids,

                new DialogCallback<LzyResponse<List<CattleBean>>>(mContext, true) {

                  @Override
                  public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
                    // A null result or a null first item returns silently and an empty list shows
                    // a toast. In each case the message stays Doing or Redoing.
                    if( listLzyResponse.info == null){
                      return;
                    }else if( listLzyResponse.info.size() <1){
                      ToastUtil.show(mContext,"未查询到牛信息");
                      return;
                    } else if (listLzyResponse.info.get(0) == null) {
                      return;
                    }
                    requestMessageChange(MessageType.Done);
                    Intent intent = new Intent(AllergyRFIDScanActivity.this, AllergyDetailActivity.class);
                    List<CattleBean> members=new ArrayList<>();
                    // Only the first returned cattle is forwarded, in a one-element list under
                    // "DETAIL_CATTLE".
                    members.add( listLzyResponse.info.get(0) );
                    intent.putParcelableArrayListExtra("DETAIL_CATTLE", (ArrayList)members);
                    // isScanFinish is cleared before the detail screen is opened.
                    isScanFinish = false;
                    startActivity(intent);
                  }
                }
        );

      }
    });
  }


}
