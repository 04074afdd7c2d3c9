/*
 * Lists the cattle scanned for an anti-epidemic record from the local database and submits them
 * with the saved record. Each onStart reloads the AntiEpidemicCattle rows into
 * antiEpidemicCattleList and into the shared cattleList behind the adapter. The confirm button
 * reads the record stored under "ANTI_EPIDEMIC", attaches the scanned RFIDs, uploads the record's
 * files, stores the returned photo ids and then posts the record. After a successful post, the
 * local rows and the stored record are removed, a success event goes out on EventBus and the
 * screen closes. deleteCattle removes one row after the user confirms and then reloads the list.
 */
package com.android.meadow.app.antiepidemic;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.RfidBean;
import com.android.meadow.app.common.ConfirmCattleListActivity;
import com.android.meadow.app.data.Photo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AntiEpidemicConfimeList extends ConfirmCattleListActivity {

    private AntiEpidemicRecord antiEpidemicRecord;
    private List<AntiEpidemicCattle> antiEpidemicCattleList;

    /**
     * DAO for the local AntiEpidemicCattle table. It is set in onCreate, which runs before
     * onStart, so getCattle can use it.
     */
    private Dao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        confirmBtn.setText("提交防疫");
        cancleBtn.setText("继续扫牛");
        dao = DBHelper.getDAO(getApplicationContext(),AntiEpidemicCattle.class);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uploadAndSubmit();

            }
        });
    }

    /**
     * 先上传本地图片，成功后再提交防疫记录
     */
    private void uploadAndSubmit() {
        // The record is read fresh on every tap. If nothing is stored under this key, submission
        // stops with a toast.
        antiEpidemicRecord = (AntiEpidemicRecord) SysUtils.readObj("ANTI_EPIDEMIC");
        if (antiEpidemicRecord == null){
            ToastUtil.show(mContext,"无法提交空数据！");
            return;
        }
        // antiEpidemicCattleList is not null here, because getCattle, run from onStart, sets it to
        // at least an empty list.
        if (antiEpidemicCattleList.size() < 1){
            ToastUtil.show(mContext,"请扫牛！");
            return;
        }
        // The record's cattle are set to one RfidBean per current row, holding only its RFID; for
        // example, three scanned rows give three RfidBeans.
        List<RfidBean> rfidBeen = new ArrayList<>();
        for (AntiEpidemicCattle cattle : antiEpidemicCattleList){
            RfidBean rfidBean = new RfidBean();
            rfidBean.rfid = cattle.getRfid();
            rfidBeen.add(rfidBean);
        }
        antiEpidemicRecord.setCattles(rfidBeen);

        Map<String, File> map = new HashMap<>();
        for(File file:antiEpidemicRecord.getFileList()){
            map.put(file.getName(),file);
        }
        // Photos are uploaded first because the record is posted with the ids the server returns
        // for them. submitRecord runs only from this success callback, so nothing is posted unless
        // the upload succeeds.
        CommonAPI.upload(this, antiEpidemicRecord.getFileList(), new DialogCallback<LzyResponse<String[]>>(this,true) {
            @Override
            public void onSuccess(LzyResponse<String[]> stringLzyResponse, Call call, Response response) {
                List<Photo> photos =new ArrayList<>();
                // Each returned id becomes a Photo holding only that id, in the order the server
                // lists them.
                for (String photoId : stringLzyResponse.info){
                    Photo photo = new Photo();
                    photo.setId(photoId);
                    photos.add(photo);
                }
                antiEpidemicRecord.setPhotos(photos);
                submitRecord();
            }
        });
    }

    /**
     * 上传记录
     */
    private void submitRecord() {
        // Posts the record built in uploadAndSubmit, so it is reached only after
        // antiEpidemicRecord has its cattle and photos set.
        CattleApi.cattleApiCattleSaveAntiepidemic("cattleApiCattleSaveAntiepidemic", antiEpidemicRecord, new DialogCallback<LzyResponse<String>>(this,true) {
            @Override
            public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //清空数据库中已扫的牛
                        Dao dao = DBHelper.getDAO(getApplicationContext(),AntiEpidemicCattle.class);
                        // Clearing every scanned row and the stored record on success means the
                        // next scan session starts empty. If the delete throws, the error is only
                        // printed and the screen still closes.
                        try {
                            dao.delete(dao.queryForAll());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        SysUtils.deleteObj("ANTI_EPIDEMIC");

                        EventBus.getDefault().post(new EvenSuccess("提交成功"));
                        //提交后回到主界面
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

    /**
     * 获取数据库已扫牛
     */
    private void getCattle() {
        // cattleList is cleared first so rows are not added twice when onStart runs again or after
        // a delete.
        if (cattleList.size() > 0) {
            cattleList.clear();
        }

        // Starting from an empty list keeps the field non-null if the query throws. The screen
        // then shows no cattle and submission is refused.
        antiEpidemicCattleList = new ArrayList<>();

        try {
            antiEpidemicCattleList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //将库中记录转换为公共适配器的列表项
        for (AntiEpidemicCattle cattle : antiEpidemicCattleList){
            CattleBean cattleBean = new CattleBean();
            cattleBean.photo = cattle.getPhoto();
            cattleBean.rfid = cattle.getRfid();
            cattleBean.latestWeight = cattle.getLatestWeight();
            cattleBean.breedname = cattle.getBreedname();
            cattleBean.businessCode = cattle.getBusinessCode();
            cattleList.add(cattleBean);
        }
        cattleListAdapter.setDataSource(cattleList);
    }

    @Override
    protected void setupActionBar() {
        ActionBar ab = getActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setIcon(R.drawable.ad_icon_back);
        ab.setTitle("防疫牛列表");
        super.setupActionBar();
    }

    /**
     * Takes an adapter position and shows the dialog on the UI thread. On confirm, a row is built
     * from that CattleBean, deleted from the table and the list is reloaded through getCattle;
     * cancel does nothing.
     */
    public void deleteCattle(final int listPosition) {
        final CattleBean cattle = cattleListAdapter.getItem(listPosition);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mContext).setTitle("移除").setMessage("是否确认从列表中删除此牛：" + cattle.businessCode)
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AntiEpidemicCattle antiEpidemicCattle = new AntiEpidemicCattle();
                                antiEpidemicCattle.setAntiEpidemicCattle(cattle);
                                Dao dao = DBHelper.getDAO(getApplicationContext(),AntiEpidemicCattle.class);
                                try {
                                    dao.delete(antiEpidemicCattle);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                getCattle();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }
        });
    }
}
