/*
 * Scans a cattle ear tag, looks the tag up on the server and opens WeightDetailActivity for the
 * cattle found. onScanSuccess accepts exactly one tag and moves the base screen's status message
 * from Doing or Redoing to Done as the lookup proceeds. It passes the result on as a one-element
 * CattleBean list. The next menu button opens WeightBusinessCodeActivity instead. Back and the
 * home icon check the local WeightCattle table, which CowWeightActivity fills after a successful
 * submit. If rows are present they return to the main screen, and otherwise this screen just
 * closes.
 */
package com.android.meadow.app.weight;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.ScanBaseActivity;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ADException;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.services.ErrorCode;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CowWeightScanActivity extends ScanBaseActivity {

    /**
     * Tag from the latest scan, reset to empty at the start of each scan.
     */
    private String FRID;
    private AlertDialog dialog = null;
    /**
     * Set only by requestBusinessCode and cleared to null on each scan.
     */
    private String businessCode;
    /**
     * One record is reused across scans, and each accepted scan overwrites its rfid.
     */
    private WeightRecord weightRecord = new WeightRecord();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = RFIDMessageMode.ScanRequest;
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        // 设置跳转按钮的图片
        MenuItem itemNext = menu.findItem(R.id.menu_next);
        itemNext.setIcon(R.drawable.icon_business_code);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Makes the same choice as onBackPressed, returning to the main screen when
                // weighed cattle are stored locally.
                if (checkListExists()) {
                    displayHome();
                } else {
                    finish();
                }
                break;

            case R.id.menu_next: {
                Intent intent = new Intent(this, WeightBusinessCodeActivity.class);
                startActivity(intent);

                break;
            }

        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("扫描牛耳标");
        titleOffset = 45;

        super.setupActionBar();
    }

    @Override
    protected void onScanSuccess(String result) {
        FRID="";
        // An empty result is ignored and leaves FRID empty.
        if (result.length() < 1) {
            return;
        }

        // A comma marks a leading separator or several tags. The first character is dropped, and
        // if a comma still remains the scan is rejected. For example, ",A1" gives A1, while
        // "A1,B2" leaves "1,B2" and is rejected.
        if (result.contains(",")) {
            String newResult = result.substring(1, result.length());

            if (newResult.contains(",")) {
                ToastUtil.show(mContext, "扫描到多个耳标请重新扫描");
                return;
            }

            FRID = newResult;

        }else {
            FRID = result;
        }

        // Nothing starts once the screen is finishing, so no request or detail screen follows a
        // closing activity.
        if(!CowWeightScanActivity.this.isFinishing()) {
            businessCode = null;
            weightRecord.setRfid(FRID);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A first lookup shows Doing, and a scan made while one is already Doing or
                    // Redoing shows Redoing.
                    if (type != MessageType.Doing && type != MessageType.Redoing) {
                        requestMessageChange(MessageType.Doing);
                    } else {
                        requestMessageChange(MessageType.Redoing);
                    }
                    List<String> strings = new ArrayList<>();
                    strings.add(FRID);
                    // The server takes a list of tags under cattleRfids, and here it always holds
                    // the single scanned tag.
                    Map<String, Object> mapParams =  new HashMap<>();
                    mapParams.put("cattleRfids", strings);
                    CattleApi.getCattleDetailList("getCattleDetailList", mapParams,
                            new DialogCallback<LzyResponse<List<CattleBean>>> (mContext, true) {
                                @Override
                                public void onSuccess(LzyResponse<List<CattleBean>> listLzyResponse, Call call, Response response) {
                                    // A null list ends silently, an empty one means the tag is
                                    // unknown, and only the first cattle of a longer reply is
                                    // used.
                                    if (listLzyResponse.info == null )
                                        return;
                                    if ( listLzyResponse.info.size() < 1){
                                        ToastUtil.show(CowWeightScanActivity.this.mContext,"无效耳标号");
                                        return;
                                    }
                                    CattleBean cattleBean =  listLzyResponse.info.get(0);
                                    if ( cattleBean == null )
                                        return;
                                    requestMessageChange(MessageType.Done);
                                    Intent intent = new Intent(CowWeightScanActivity.this, WeightDetailActivity.class);
                                    ArrayList<CattleBean> cattleBeans= new ArrayList<>();
                                    cattleBeans.add(cattleBean);
                                    // The detail screen reads a parcelable list under
                                    // DETAIL_CATTLE, here holding one CattleBean.
                                    intent.putParcelableArrayListExtra("DETAIL_CATTLE", cattleBeans);
                                    isScanFinish = false;
                                    startActivity(intent);
                                }
                    });
                }
            });

        }
    }

    /**
     * Looks up the tag through WeightHelper, then spins on the calling thread until the result
     * sets businessCode or requestTimes reaches 5. Errors of 400 or above are retried after a
     * pause while requestTimes is below 5. Lower codes set requestTimes to 5 at once, which ends
     * both the retries and the wait. An OBJECT_NOT_EXIST error shows a dialog offering a rescan
     * instead.
     */
    private String requestBusinessCode(String RFID) {
        WeightHelper.cattleDetail(getApplication(), RFID, new ForgroundRequestListener<DetailCattle>(this, true, getString(R.string.common_please_wait)) {
            @Override
            public void onRequestResult(final DetailCattle result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!CowWeightScanActivity.this.isFinishing()) {
                            requestMessageChange(MessageType.Done);
                            businessCode = result.getBusinessCode();
                        }
                    }
                });
            }


            @Override
            public void onRequestError(Exception ex) {
                if (!CowWeightScanActivity.this.isFinishing()) {
                    // The cast requires every error delivered here to be an ADException.
                    ADException exception = (ADException) ex;
                    if (exception.getErrorCode() == ErrorCode.OBJECT_NOT_EXIST) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!CowWeightScanActivity.this.isFinishing()) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(CowWeightScanActivity.this);
                                    alertDialog.setTitle("耳标不存在");
                                    alertDialog.setMessage("未查询到牛信息");
                                    alertDialog.setIcon(android.R.drawable.ic_menu_more);
                                    alertDialog.setPositiveButton("重新扫描", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            beginService();
                                        }
                                    });
                                    alertDialog.create().show();
                                }
                            }
                        });
                        return;
                    }
                    if (exception.getErrorCode() < 400) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                requestMessageChange(MessageType.Error);
                                // Setting 5 stops further retries and ends the wait loop at the
                                // bottom of the method.
                                requestTimes = 5;
                            }

                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestMessageChange(MessageType.Redoing);
                            }
                        });
                        if (requestTimes < 5) {
                            try {
                                // The 3 second pause blocks whichever thread delivered the error,
                                // before requestTimes is raised and the lookup repeats.
                                Thread.sleep(3 * 1000);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            requestTimes++;
                            requestBusinessCode(RFID);

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestMessageChange(MessageType.Error);
                                }
                            });
                        }
                    }
                }

                // The base listener's handling runs after every branch except the not-found
                // dialog, which returns first.
                super.onRequestError(ex);
            }
        });
        // Because businessCode is set to null on each scan, a code left over from an earlier scan
        // does not end this loop early.
        while (businessCode == null && requestTimes < 5) {}
        return businessCode;
    }

    @Override
    protected boolean isNeedBottomLayout() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (checkListExists()) {
            displayHome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when the local WeightCattle table has at least one row. A failed query is only logged
     * and counts as empty.
     */
    private boolean checkListExists() {
        List<WeightCattle> weightCattles = new ArrayList<>();
        Dao weightCattleDAO = DBHelper.getDAO(getApplicationContext(), WeightCattle.class);
        try {
            weightCattles = weightCattleDAO.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return !(weightCattles == null || weightCattles.isEmpty());
    }

    private void displayHome() {
        backToMain();
    }


    @Override
    protected void onConnected() {

    }


    @Override
    protected void onDisconnected() {

    }
}
