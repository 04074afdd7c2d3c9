/*
 * Confirmation list for cattle collected for health care. Each time the screen starts, getCattle
 * rebuilds the shown rows from the HealthCattle table through ORMLite, turning each entry into a
 * CattleBean for the base adapter, so cattle added on other screens appear on return. Submitting
 * reads the record stored under "HEALTH_CARE" and fills it with the RFIDs of the listed cattle
 * before sending it. On success it clears the table and the stored record, posts EvenSuccess and
 * goes back to the main screen. deleteCattle removes one row after the user confirms.
 */
package com.android.meadow.app.health;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.meadow.api.CattleApi;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.ConfirmCattleListActivity;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HealthConfimeListActivity extends ConfirmCattleListActivity {

    /**
     * Set by getCattle in onStart, which follows onCreate, so it is non-null by the time the
     * confirm button can be tapped.
     */
    private List<HealthCattle> healthCattleList;
    private Dao dao;
    private HealthCareRecord healthRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        confirmBtn.setText("提交保健");
        cancleBtn.setText("继续扫牛");

        dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty table blocks submission with a toast before the stored record is even
                // read.
                if (healthCattleList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "无法提交空数据", Toast.LENGTH_LONG).show();
                    return;
                }
                submitRecord();
            }
        });

    }

    private void submitRecord() {
        // The record comes from storage, where HealthActivity.collectData put it, not from the
        // intent. If nothing is stored, the result is null and the user only sees a toast.
        healthRecord = (HealthCareRecord) SysUtils.readObj("HEALTH_CARE");
        if (healthRecord == null) {
            Toast.makeText(getApplicationContext(), "无法提交空数据", Toast.LENGTH_LONG).show();
            return;
        }
        List<String> cattles = new ArrayList<>();
        // RFIDs are added in the order the DAO returned the rows. Two cattle with RFIDs r1 and r2
        // give cattles = [r1, r2].
        for (HealthCattle healthCattle : healthCattleList) {
            cattles.add(healthCattle.getRfid());
        }
        healthRecord.setCattles(cattles);

        CattleApi.cattleApiCattleSaveHealthCare(HealthConfimeListActivity.this, healthRecord, new DialogCallback<LzyResponse<String>>(HealthConfimeListActivity.this, true) {
            @Override
            public void onSuccess(LzyResponse<String> loginResponseLzyResponse, Call call, Response response) {
                HealthConfimeListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every row is deleted so the next round starts empty. A SQLException is
                        // only printed, and the stored record is still removed and the screen
                        // still leaves.
                        Dao targetDao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
                        try {
                            targetDao.delete(targetDao.queryForAll());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        SysUtils.deleteObj("HEALTH_CARE");
                        EventBus.getDefault().post(new EvenSuccess("提交成功！"));
                        backToMain();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCattle();
    }

    private void getCattle() {
        // The shared cattleList is emptied first so that repeated onStart calls do not stack
        // duplicate rows.
        if (cattleList.size() > 0) {
            cattleList.clear();
        }
        healthCattleList = new ArrayList<>();

        dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
        try {
            // If the query throws, healthCattleList stays the empty list made above and the screen
            // shows no rows.
            healthCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (HealthCattle cow : healthCattleList) {
            // Only these five fields are copied into the bean the base list displays.
            CattleBean cb = new CattleBean();
            cb.photo = cow.getPhoto();
            cb.rfid = cow.getRfid();
            cb.latestWeight = cow.getLatestWeight();
            cb.breedname = cow.getBreedname();
            cb.businessCode = cow.getBusinessCode();
            cattleList.add(cb);
        }

        cattleListAdapter.setDataSource(cattleList);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("保健牛列表");
        super.setupActionBar();
    }

    /**
     * The row is found from the adapter position, and the dialog is built on the UI thread
     * whatever thread calls this.
     */
    public void deleteCattle(int position) {
        final CattleBean cattle = cattleListAdapter.getItem(position);

        HealthConfimeListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("移除")
                        .setMessage("是否确认从列表中删除此牛：" + cattle.businessCode)
                        .setIcon(android.R.drawable.ic_menu_more).setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        HealthCattle cow = new HealthCattle();
                                        // ORMLite's delete(T) matches the row by the object's id
                                        // field, so the row removed is the one matching the entity
                                        // built here from the bean.
                                        cow.setHealthCattle(cattle);

                                        Dao dao = DBHelper.getDAO(getApplicationContext(), HealthCattle.class);
                                        try {
                                            dao.delete(cow);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        // Reloading after the delete keeps both the shown list and
                                        // healthCattleList in step with the table.
                                        getCattle();
                                    }
                                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create();
                dialog.show();
            }
        });
    }
}
