/*
 * Takes photos of cattle vouchers for a task, shows them as thumbnails and submits them through a
 * chain of three requests. onCreate restores any pending camera file, shows the distinct farm
 * names from local load-car records and the local cattle count, and wires the camera and apply
 * buttons. Each accepted photo adds a processed upload file to temp and a thumbnail to image_list,
 * and EventDeletePhoto removes entries from both. Apply uploads temp, sends the returned paths as
 * vouchers with the task id, then ends the task and clears local task and load-car data before
 * going back to main.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.api.DispatchAPI;
import com.android.meadow.api.TaskAPI;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.Event.EventDeletePhoto;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleImageAdapter;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadingCattleVoucherActivity extends AppBaseActivity {
    private GridView grid_view;
    private CattleImageAdapter cattleImageAdapter;
    /**
     * The file the camera app is writing into. It is rebuilt from filePath after recreation so
     * onActivityResult can still find it.
     */
    private File photo = null;
    private List<File> photos = new ArrayList<>();
    /**
     * Processed copies that get uploaded. The list must stay index-aligned with image_list,
     * because thumbnails and deletions are matched by position.
     */
    private List<File> temp = new ArrayList<>();
    private List<Bitmap> image_list = new ArrayList<>();
    private String filePath;
    private CattleListAdapter cattleListAdapter;
    private int taskType;
    private TextView tv_cattle_num, tv_cattle_end;
    private String taskId;
    /**
     * Voucher entries of the form {"path": serverPath}, rebuilt from each successful upload
     * response.
     */
    private List<Map<String, Object>> photoIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated, for example while the camera app was in
        // front. The pending path is restored so the result can still be handled.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        setContentView(R.layout.activity_uploading_cattle_voucher);
        taskType = getIntent().getIntExtra("type", 5);
        taskId = getIntent().getStringExtra("task_id");
        grid_view = (GridView) findViewById(R.id.grid_view);
        cattleImageAdapter = new CattleImageAdapter(this);
        grid_view.setAdapter(cattleImageAdapter);
        findViewById(R.id.select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photograph();
            }
        });

        tv_cattle_num = (TextView) findViewById(R.id.tv_cattle_num);
        tv_cattle_end = (TextView) findViewById(R.id.tv_cattle_end);

        // 获取草场
        MeadowList meadowLists = getAppContext().getDao().getCattleFarmList();
        String meadowName = "";
        for (int i = 0; i < meadowLists.size(); i++) {
            Meadow meadow = meadowLists.get(i);
            if (i == 0) {
                meadowName = meadow.getName();
            } else {
                meadowName = meadowName + "、" + meadow.getName();
            }
        }

        // 获取本地装车列表
        List<LoadCarBean> loadCarBeans = getAppContext().getDao().getLoadCarList(taskId);
        List<String> loadCarLists = new ArrayList<>();
        // contains keeps the first time each farm appears and drops repeats. For example, records
        // from farms X, Y, X give [X, Y], which the next loop joins as "X、Y".
        for (LoadCarBean loadCarBean : loadCarBeans) {
            if (!loadCarLists.contains(loadCarBean.farmname))
                loadCarLists.add(loadCarBean.farmname);
        }

        String LoadCarName = "";
        for (int j = 0; j < loadCarLists.size(); j++) {
            String farmName = loadCarLists.get(j);
            if (j == 0) {
                LoadCarName = farmName;
            } else {
                LoadCarName = LoadCarName + "、" + farmName;
            }
        }

        tv_cattle_end.setText(LoadCarName);

        // 获取本地牛耳标列表
        tv_cattle_num.setText(getAppContext().getDao().getTaskCattleList(taskId).size() + "头");

        findViewById(R.id.apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check counts temp, not photos, so a photo counts only if its upload copy was
                // made and it has not been deleted.
                if(temp.size() < 1) {
                    ToastUtil.show(mContext, "请选择照片");
                } else {
                    upVoucherPhotos();
                }

            }
        });
        setupActionBar();

        EventBus.getDefault().register(this);
    }

    /**
     * 拍照
     */
    private static final int TAKE_PICTURE = 7;

    private void photograph() {
        File path = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);

        if (!path.exists()) {
            path.mkdirs();
        }

        // Checking again catches a failed mkdirs, for example when no storage is available. In
        // that case the camera is not launched.
        if (!path.exists()) {
            ToastUtil.show(getBaseContext(), "请先安装好SD卡");
            return;
        }

        // The file name is the current time in milliseconds plus ".png". It is saved in filePath
        // so it survives recreation through onSaveInstanceState.
        filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
        photo = new File(filePath);
        try {
            // A failure to create the file is only logged, and the camera is still launched.
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("上传牛凭证");
        super.setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for TAKE_PICTURE with a known target file is handled; cancelled or
        // unrelated results are ignored.
        if (requestCode == TAKE_PICTURE
                && resultCode == Activity.RESULT_OK
                && photo != null && !TextUtils.isEmpty(photo.toString())) {
            Bitmap bt = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 120, 100);
            photos.add(photo);
            try {
                // The upload copy is produced from the captured path. On failure the method
                // returns before the thumbnail is added, so temp and image_list keep the same
                // length.
                String filepath = PictureUtil.bitmapToPath(filePath);
                temp.add(new File(filepath));
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show(mContext, "照片处理失败，请重新拍照");
                return;
            }
            image_list.add(bt);
            // After any change the adapter gets the whole thumbnail list again, and the grid's
            // fixed height is recomputed to fit its rows.
            cattleImageAdapter.setDataSource(image_list);
            setGridViewHeight(grid_view);
        }
    }

    /**
     * 上传装车凭证
     */
    private void upVoucherPhotos() {
        CommonAPI.upload("upVoucherPhotos", temp, new DialogCallback<LzyResponse<String[]>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<String[]> stringLzyResponse, Call call, okhttp3.Response response) {
                // Clearing first stops paths from an earlier attempt from piling up. For example,
                // info ["a","b"] becomes [{path:a},{path:b}].
                if (photoIds.size() > 0) {
                    photoIds.clear();
                }
                for (int i = 0; i < stringLzyResponse.info.length; i++) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("path", stringLzyResponse.info[i]);
                    photoIds.add(param);
                }
                // The next request is started on the UI thread, whichever thread delivered this
                // callback.
                UploadingCattleVoucherActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadingCattleApply();
                    }
                });

            }
        });
    }

    /**
     * 上传装车凭证
     */
    private void UploadingCattleApply() {
        // Request body: {"taskid": taskId, "vouchers": photoIds}.
        Map<String, Object> map = new HashMap<>();
        map.put("taskid", taskId);
        map.put("vouchers", photoIds);
        DispatchAPI.UploadCattleVoucher("UploadingCattleApply", map, new DialogCallback<LzyResponse<String>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, okhttp3.Response response) {
                // The task is ended only after the vouchers were accepted, which completes the
                // chain upload, then submit, then end.
                endBuyTask();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhone(EventDeletePhoto eventDeletePhoto) {
        // The same delete_id is applied to temp and image_list so the upload files and thumbnails
        // change together.
        temp.remove(eventDeletePhoto.delete_id);
        image_list.remove(eventDeletePhoto.delete_id);
        cattleImageAdapter.setDataSource(image_list);
        setGridViewHeight(grid_view);
    }

    /**
     * 结束追牛凭证上传任务
     */
    private void endBuyTask() {
        TaskAPI.endTask("endBuyTask", taskId, new DialogCallback<LzyResponse<CattlecountBean>>(mContext, true) {
            @Override
            public void onSuccess(LzyResponse<CattlecountBean> cattlecountBeanLzyResponse, Call call, okhttp3.Response response) {
                System.out.print(cattlecountBeanLzyResponse.info);
                getAppContext().getDao().isTaskExistTable(taskId);
                // The local task data is dropped only after the server confirmed the task ended.
                getAppContext().getDao().delTaskTable(taskId);
                getAppContext().getDao().isTaskExistTable(taskId);

                //删除对应装车列表
                getAppContext().getDao().deteleLoadCar(taskId);
                // EvenSuccess carries the success message to subscribers before this screen
                // returns to main.
                EventBus.getDefault().post(new EvenSuccess("提交成功"));
                backToMain();

            }
        });

    }


    /**
     * The height needed to show every row without scrolling is the sum of each row's measured
     * height plus one divider between each pair. For example, 3 rows of 40px with a 1px divider
     * give 120 + 2 = 122.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public void setGridViewHeight(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Each row is counted once by measuring only its first item. For example, 5 items in 3
        // columns measure items 0 and 3, which gives two rows.
        int columns = gridView.getNumColumns();

        // 每行只测量第一个子项
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i += columns) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();


        // The sum counts only row heights.
        params.height = totalHeight;
        // params.height最后得到整个GridView完整显示需要的高度
        gridView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
