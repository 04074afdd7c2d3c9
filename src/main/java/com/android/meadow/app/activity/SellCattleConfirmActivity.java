/*
 * Collects the details of a cattle sale for the task given by the "task_id" extra and forwards
 * them to SellCattleApplyConfirmActivity. The form combines a sale-reason dialog over the
 * dictionary's sale reasons and a buyer set by an EvenBuyInfo EventBus event. It also has a date
 * picker, price and weight fields that drive a computed total, and camera photos kept in three
 * lists that grow in step. onStart reloads the task's cattle from the local DAO to show the head
 * count. When every check in uphoto passes, the form values, photos and task id are put in static
 * SellInfo fields and the next screen is started.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.meadow.Constants;
import com.android.meadow.api.DispatchAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.Event.EvenBuyInfo;
import com.android.meadow.app.Event.EventDeletePhoto;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.SellCattle.SellCattleApplyConfirmActivity;
import com.android.meadow.app.activity.SellCattle.SellCattleHistoryActivity;
import com.android.meadow.app.adapter.CattleImageAdapter;
import com.android.meadow.app.antiepidemic.AntiEpidemicRecord;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.SellInfo;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.SaleInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.ToastUtil;
import com.android.meadow.util.widgetTime.CustomDatePicker;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellCattleConfirmActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView sellcount_tv;//销售头数
    private TextView sellReason_tv;//销售原因
    private Dictionary[] DISEASE_LIST;
    /**
     * Index into DISEASE_LIST of the committed sale reason; -1 means none chosen, which leaves the
     * dialog with no row checked and makes uphoto stop.
     */
    private int selectedDisease = -1;
    private AntiEpidemicRecord antiEpidemicRecord;
    private TextView sell_cattle_time_tv, count_et, mark_et;
    private LinearLayout layout_buy_info;
    private TextView buyinfo_name_tv, buyinfo_phone_tv;

    private EditText ET_prices;//价格
    private EditText ET_totalPrices;//总价
    private EditText ET_mark;//备注信息
    private EditText ET_cattle_weight;//重量
    /**
     * Path of the photo being taken; saved in onSaveInstanceState and read back in onCreate so
     * photo can be rebuilt if the activity is recreated while the camera is open.
     */
    private String filePath;//照片路径
    private File photo = null;
    /**
     * photos holds the camera files, temp the files from PictureUtil.bitmapToPath, and image_list
     * the grid bitmaps; onActivityResult appends to all three together, so they grow in step as
     * photos are added.
     */
    private List<File> photos = new ArrayList<>();
    private List<File> temp = new ArrayList<>();
    private List<Bitmap> image_list = new ArrayList<>();
    private CattleImageAdapter cattleImageAdapter;//显示上传照片
    private ArrayList<CattleBean> cattleList = new ArrayList<>();//该任务下的牛
    private CustomDatePicker customDatePicker2;

    /**
     * Full picker value in yyyy-MM-dd HH:mm form; the view shows only its date part, and show is
     * given this value so the picker opens at the last choice.
     */
    private String stringTime;//出售日期
    private String taskId;
    private String buyID;
    private List<Map<String, Object>> path_list = new ArrayList<>();
    private GridView grid_view;
    private int Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilds photo from the saved path, so a camera result delivered to a recreated activity
        // still has a file to compress.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        setContentView(R.layout.activity_sell_cattle_confrim);
        titleOffset = 45;
        DISEASE_LIST = DictionaryHelper.get().getSaleReasons();
        taskId = getIntent().getStringExtra("task_id");
        // Defaults to 0 when the extra is absent; this class only passes it on to
        // CattleDeathOrOutListActivity.
        Type = getIntent().getIntExtra("type", 0);
        sellcount_tv = (TextView) findViewById(R.id.cattleTotal_tv);
        sellReason_tv = (TextView) findViewById(R.id.sellReason_tv);
        sell_cattle_time_tv = (TextView) findViewById(R.id.sell_cattle_time_tv);
        buyinfo_name_tv = (TextView) findViewById(R.id.buyinfo_name_tv);
        buyinfo_phone_tv = (TextView) findViewById(R.id.buyinfo_phone_tv);

        ET_prices = (EditText) findViewById(R.id.ET_prices);
        // Price, weight and total are each capped at 7 typed characters; both watchers call
        // checkPrice after every edit so the total follows either field.
        ET_prices.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        ET_prices.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPrice();
            }
        });
        ET_totalPrices = (EditText) findViewById(R.id.ET_totalPrices);
        // The total starts disabled with no hint; only checkPrice enables it, and only when price
        // and weight both parse to zero.
        ET_totalPrices.setEnabled(false);
        ET_totalPrices.setHint("");
        ET_totalPrices.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        ET_cattle_weight = (EditText) findViewById(R.id.cattle_weight_et);
        ET_cattle_weight.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        ET_cattle_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPrice();
            }
        });
        ET_mark = (EditText) findViewById(R.id.ET_mark);
        ET_mark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        count_et = (TextView) findViewById(R.id.count_tv);
        grid_view = (GridView) findViewById(R.id.grid_view);
        layout_buy_info = (LinearLayout) findViewById(R.id.layout_buy_info);
        findViewById(R.id.layout_sell).setOnClickListener(new View.OnClickListener() {
            // Holds the radio choice until the confirm button is pressed. Each time the
            // dialog is opened, reset to the committed choice, or 0 when there is none. On the
            // first open, confirming without tapping a row selects
            // DISEASE_LIST[0].
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                tempSelect = selectedDisease == -1 ? 0 : selectedDisease;
                new AlertDialog.Builder(SellCattleConfirmActivity.this)
                        .setTitle("请选出售原因")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedDisease = tempSelect;
                                Dictionary dictionary = DISEASE_LIST[selectedDisease];
                                sellReason_tv.setText(dictionary.getName());
                            }
                        }).setSingleChoiceItems(DISEASE_LIST, selectedDisease, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tempSelect = which;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });

        findViewById(R.id.layout_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back from this screen; the buyer fields change only when
                // getBuyinfo receives an EvenBuyInfo event.
                Intent intent = new Intent(mContext, SelectBuyInfoActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.sell_cattle_time_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the last chosen full time, initially the time initDatePicker
                // ran.
                customDatePicker2.show(stringTime);
            }
        });
        findViewById(R.id.sell_cattle_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same task id and type on; onStart reloads the head count when this
                // activity becomes visible again.
                Intent intent = new Intent(mContext, CattleDeathOrOutListActivity.class);
                intent.putExtra("task_id", taskId);
                intent.putExtra("type", Type);
                startActivity(intent);
            }
        });
        cattleImageAdapter = new CattleImageAdapter(this);
        grid_view.setAdapter(cattleImageAdapter);
        setupActionBar();
        // Registered here and unregistered in onDestroy, so both subscriber methods receive events
        // for the whole life of the activity, including while other screens are on top.
        EventBus.getDefault().register(this);

        // Must run after sell_cattle_time_tv is found, since it writes the current date into that
        // view and creates customDatePicker2, which the time view's click handler uses.
        initDatePicker();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from the DAO on every onStart, so the count follows the stored task cattle each
        // time the screen returns to view; clearing first keeps entries from doubling.
        if (cattleList.size() > 0) cattleList.clear();
        for (CattleBean cattleBean : getAppContext().getDao().getTaskCattleList(taskId)) {
            cattleList.add(cattleBean);
        }
        sellcount_tv.setText(cattleList.size() + "头");
    }

    private void getSaleInf() {
        DispatchAPI.saleApplyInfo(SellCattleConfirmActivity.this, taskId, new DialogCallback<LzyResponse<SaleInfo>>(SellCattleConfirmActivity.this, true) {
            @Override
            public void onSuccess(final LzyResponse<SaleInfo> response, Call call, Response awResponse) {
                // Switches to the UI thread before initLayout writes into views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SaleInfo saleInfo = response.info;
                        initLayout(saleInfo);
                    }
                });
            }
        });
    }

    private void initLayout(SaleInfo saleInfo) {
        mark_et.setText(saleInfo.getRemark());
        count_et.setText(saleInfo.getNum() + "头");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6537 is the request code the select_layout branch of onClick uses for the camera; other
        // requests and cancelled captures fall through with no change to the lists.
        if (requestCode == 6537 && resultCode == RESULT_OK) {
            // The camera file is compressed first; if that fails the photo is dropped with a toast
            // and nothing is added.
            boolean f = ImageHelper.saveCompressBitmap(photo);
            if (!f) {
                ToastUtil.show(getApplicationContext(), "图片压缩失败，请重新拍照！");
                return;
            }
            // The grid bitmap is decoded from the photo with the size arguments 120 and 100 and is
            // later added to image_list.
            Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 120, 100);
            try {
                String path = PictureUtil.bitmapToPath(filePath);
                // temp gains an entry only if bitmapToPath succeeds. On failure the photo is
                // logged and not added to any list.
                temp.add(new File(path));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // These appends happen only after temp has gained its entry, keeping the three lists
            // the same length.
            image_list.add(bitmap);
            photos.add(photo);
            cattleImageAdapter.setDataSource(image_list);
            // The grid height is recomputed after each change so it grows with the number of rows.
            setGridViewHeight(grid_view);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles select_layout, which starts the camera, and apply_btn, which validates and moves
        // on; other ids do nothing.
        switch (v.getId()) {
            case R.id.select_layout:
                File file = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
                // The cache folder must already exist; it is not created here, and the photo file
                // is placed directly inside it.
                if (!file.exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }
                // A millisecond timestamp names the file, so each capture gets a new path;
                // filePath is kept for onSaveInstanceState.
                filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
                photo = new File(filePath);
                try {
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image into photo's file rather than returning it in
                // the result intent, which is why onActivityResult reads the file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                startActivityForResult(intent, 6537);
                break;
            case R.id.apply_btn:
                uphoto();
                break;
        }
    }

    private void uphoto() {
        // Checks run in a fixed order and the first missing item shows its toast and stops; for
        // example with reason and buyer chosen but no price, only the price message appears even
        // if photos are also missing.
        if (selectedDisease == -1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请选择出售原因");
            return;
        }
        if (buyID == null || buyID.length() < 1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请选择买方信息");
            return;
        }
        if (ET_prices.getText().toString().length() < 1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请输入活重单价");
            return;
        }
        // The total can be empty here when price or weight is empty, or when both are zero and the
        // enabled total was left blank.
        if (ET_totalPrices.getText().toString().length() < 1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请输入总价");
            return;
        }
        if (ET_mark.getText().toString().length() < 1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请填写备注信息");
            return;
        }
        if (ET_cattle_weight.getText().toString().length() < 1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请输入重量");
            return;
        }
        if (photos.size() < 1) {
            ToastUtil.show(SellCattleConfirmActivity.this, "请选择照片");
            return;
        }
        // Reason name and id both come from the committed dictionary entry; buyer name and phone
        // are taken from their text views as shown, and sellTime is the date-only text, not
        // stringTime.
        Dictionary dictionary = DISEASE_LIST[selectedDisease];
        HashMap<String, Object> params = new HashMap<>();
        params.put("saleReasonName", dictionary.getName());
        params.put("saleReason", dictionary.getId());
        params.put("buyerId", buyID);
        params.put("buyerInfo", buyinfo_name_tv.getText().toString());
        params.put("buyerPhone", buyinfo_phone_tv.getText().toString());
        params.put("liveWeightPrice", ET_prices.getText().toString());
        params.put("totalPrice", ET_totalPrices.getText().toString());
        params.put("weight", ET_cattle_weight.getText().toString());
        params.put("sellTime", sell_cattle_time_tv.getText().toString());
        params.put("remark", ET_mark.getText().toString());
        Intent intent = new Intent(mContext, SellCattleApplyConfirmActivity.class);
        // The data reaches the next screen through static SellInfo fields rather than intent
        // extras; the lists are assigned by reference, so later changes here to temp or image_list
        // are visible through SellInfo.
        SellInfo.map = params;
        SellInfo.isSellCattle = true;
        SellInfo.temp = temp;
        SellInfo.image_list = image_list;
        SellInfo.taskId = taskId;
        startActivityForResult(intent, 999990989);

    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("卖牛管理");
        super.setupActionBar();
    }

    public void setGridViewHeight(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int columns = gridView.getNumColumns();
        // 每行取第一项测量高度，累加得到总高度
        int totalHeight = 0;
        int totalItemCount = listAdapter.getCount();
        // Steps by the column count so only the first item of each row is measured; for example 5
        // photos in 3 columns measures items 0 and 3, giving two rows, and the total is the sum of
        // those row heights only.
        for (int i = 0; i < totalItemCount; i = i + columns) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED for both axes, so each item reports its natural
            // size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The fixed height lets the grid show every row at once, taking each row to be as tall as
        // its first item.
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePhone(EventDeletePhoto eventDeletePhoto) {
        // The same delete_id is applied to all three lists, then the grid is rebound and resized.
        temp.remove(eventDeletePhoto.delete_id);
        photos.remove(eventDeletePhoto.delete_id);
        image_list.remove(eventDeletePhoto.delete_id);
        cattleImageAdapter.setDataSource(image_list);
        setGridViewHeight(grid_view);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBuyinfo(EvenBuyInfo evenBuyInfo) {
        // Reveals the buyer block and stores the buyer id that uphoto requires.
        layout_buy_info.setVisibility(View.VISIBLE);
        buyinfo_name_tv.setText(evenBuyInfo.name);
        buyinfo_phone_tv.setText(evenBuyInfo.contactTel);
        buyID = evenBuyInfo.id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_next_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_next);
        // Relabels the menu's next item; selecting it opens SellCattleHistoryActivity.
        item.setTitle("更多");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled in the switch.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_next:
                startActivity(new Intent(this, SellCattleHistoryActivity.class));
                break;
        }
        return true;
    }

    private void initDatePicker() {
        // The first 10 characters of the yyyy-MM-dd HH:mm text are the yyyy-MM-dd date, which is
        // all the time view shows; stringTime keeps the full text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        stringTime = now;
        sell_cattle_time_tv.setText(now.substring(0, 10));
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                stringTime = time;
                sell_cattle_time_tv.setText(time.substring(0, 10));
            }
        }, "2012-01-01 00:00", now);
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

    private void checkPrice() {
        String sPrice = ET_prices.getText().toString();
        String Weight = ET_cattle_weight.getText().toString();
        // The total is computed only when both fields have text; otherwise it is cleared, its hint
        // removed and it is disabled.
        if (sPrice.length() > 0 && Weight.length() > 0) {
            Double price = convertToDouble(sPrice, 0);
            Double weight = convertToDouble(Weight, 0);
            // Both values being zero covers text that does not parse, such as a lone ".", because
            // convertToDouble returns 0; the total is then cleared and opened for typing by hand.
            if (price == 0 && weight == 0) {
                ET_totalPrices.setText("");
                ET_totalPrices.setHint("请输入");
                ET_totalPrices.setEnabled(true);
            } else {
                // For example price 12.5 and weight 400 give 5000.0, shown as 5000.0; price 2000
                // and weight 5000 give 1.0E7, which toPlainString shows as 10000000 rather than in
                // exponent form. If only one value is zero the total becomes 0.0.
                Double PriceTotal = price * weight;
                // InputFilters also run on setText, so the length filter is removed for this call
                // and put back after; otherwise a total longer than 7 characters, such as
                // 10000000, would be cut short.
                ET_totalPrices.setFilters(new InputFilter[0]);
                ET_totalPrices.setText(BigDecimal.valueOf(PriceTotal).toPlainString());
                ET_totalPrices.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                ET_totalPrices.setEnabled(false);
            }
        } else {
            ET_totalPrices.setText("");
            ET_totalPrices.setHint("");
            ET_totalPrices.setEnabled(false);
        }
    }

    public static double convertToDouble(String number, double defaultValue) {
        // Returns defaultValue for null, empty or unparseable text such as "12a"; any exception
        // from parseDouble is turned into the default.
        if (TextUtils.isEmpty(number)) return defaultValue;
        try {
            return Double.parseDouble(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
