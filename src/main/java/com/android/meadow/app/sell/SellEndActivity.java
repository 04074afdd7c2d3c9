/*
 * Final sale screen. It loads every SellCattle queued in the local database into a SaleRecord,
 * lets the user pick a sale reason and enter a buyer, and requires a receipt photo. The photo is
 * taken with the camera into the image cache, compressed and uploaded, and the server's file name
 * is put on the record. Confirming posts the record through SellHelper; on success the local queue
 * is emptied and SellFinishActivity replaces this screen. The dialog, camera and upload callbacks
 * all share selectedIndex, photo and sellRecord.
 */
package com.android.meadow.app.sell;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.app.data.SaleRecord;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * SellEndActivity
 */
public class SellEndActivity extends AppBaseActivity {

    private EditText buyer;

    private TextView cause;
    private TextView ownerText;
    private TextView countText;
    private View causeLayout;
    private Button btnConfirm = null;
    private ImageButton photoImageButton;

    /**
     * Local file the camera writes into. It stays null until the take-photo button has been
     * pressed.
     */
    private File photo = null;

    /**
     * Index into CAUSE. It starts at 0, so the first reason is submitted if the user never opens
     * the picker.
     */
    private int selectedIndex = 0;
    /**
     * Sale reasons from the dictionary. Each element is later cast to Dictionary when the record
     * is built.
     */
    private CharSequence[] CAUSE = DictionaryHelper.get().getSaleReasons();

    private SaleRecord sellRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_end);

        buyer = (EditText) findViewById(R.id.sell_end_edit_buyer);
        cause = (TextView) findViewById(R.id.sell_end_text_cause);
        ownerText = (TextView) findViewById(R.id.sell_end_owner);
        countText = (TextView) findViewById(R.id.sell_end_sell_cnt);

        causeLayout = findViewById(R.id.sell_end_layout_cause);
        causeLayout.setOnClickListener(new View.OnClickListener() {
            // Holds the choice the user is ticking until "确定" is pressed, so cancelling leaves
            // selectedIndex unchanged.
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                // Reset to the saved choice each time, so an earlier cancelled pick does not carry
                // over into the next dialog.
                tempSelect = selectedIndex;
                new AlertDialog.Builder(SellEndActivity.this)
                        .setTitle("请选择")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = tempSelect;
                                cause.setText(CAUSE[selectedIndex]);
                                Toast.makeText(SellEndActivity.this, CAUSE[selectedIndex], Toast.LENGTH_SHORT).show();
                            }
                        }).setSingleChoiceItems(CAUSE, selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tempSelect = which;
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }
        });

        // If the query fails, the screen is closed so that no record without cattle is sent.
        List<SellCattle> cattles = new ArrayList<SellCattle>();
        Dao<SellCattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), SellCattle.class);
        try {
            cattles = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "读取出售列表失败", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The owner name comes from private preferences under USER_INFO_NAME and shows as empty if
        // it was never stored.
        SharedPreferences mPrefs = getSharedPreferences("AD-", MODE_PRIVATE);

        final String name = mPrefs.getString("USER_INFO_NAME", "");
        ownerText.setText(name);
        countText.setText(cattles.size() + "头");

        sellRecord = new SaleRecord();
        // The amount is the number of queued cattle, e.g. three stored rows give 3, which also
        // matches the "3头" label.
        sellRecord.setAmount(cattles.size());

        sellRecord.setCattle(cattles);

        btnConfirm = (Button) findViewById(R.id.sell_end_btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name is set only after a successful upload in onActivityResult, so a
                // photo that was taken but failed to upload still blocks submission.
                if (sellRecord.getFile() == null) {
                    Toast.makeText(getApplicationContext(), "请提交凭证照片", Toast.LENGTH_LONG).show();
                    return;
                }
                sellRecord.setPartyA(buyer.getText().toString());
                sellRecord.setPartyB(ownerText.getText().toString());
                // The ID comes from the Dictionary entry at selectedIndex, not from the text shown
                // in the cause field.
                sellRecord.setSaleReason(((Dictionary) CAUSE[selectedIndex]).getId());

                SellHelper.saleRecord(getApplication(), sellRecord, new ForgroundRequestListener<Map>(
                        SellEndActivity.this, true, getString(R.string.common_please_wait)) {

                    @Override
                    public void onRequestResult(Map map) {
                        // The work is posted to the UI thread because the database cleanup and the
                        // navigation below touch the activity.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Dao<SellCattle, Integer> sellDAO = DBHelper.getDAO(getApplicationContext(), SellCattle.class);
                                try {
                                    // Removes every queued SellCattle once the server accepts the
                                    // sale, so the next sale starts with an empty list.
                                    sellDAO.delete(sellDAO.queryForAll());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                final Intent intent = new Intent(SellEndActivity.this, SellFinishActivity.class);
                                startActivity(intent);
                                // Finishing here keeps Back from returning to a record that has
                                // already been sent.
                                finish();
                            }
                        });
                    }
                });
            }
        });

        Button btnTakePhoto = (Button) findViewById(R.id.sell_end_btn_take_photo);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera output goes into the image cache directory, so nothing is started
                // unless that directory exists.
                if (!(new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE)).exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }
                // The millisecond timestamp gives each shot its own .png name in the cache.
                photo = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png");
                try {
                    // If file creation fails, the error is only logged and the camera is still
                    // launched with this path.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

                // Request code 1 is the one that onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        photoImageButton = (ImageButton) findViewById(R.id.sell_btn_photo);
        photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any photo has been taken, tapping the preview does nothing.
                if (photo == null) {
                    return;
                }
                ImageView imageView = new ImageView(SellEndActivity.this);
                imageView.setImageBitmap(ImageHelper.createImage(photo.toString()));
                //显示
                new AlertDialog.Builder(SellEndActivity.this)
                        .setTitle("凭证照片").setIcon(
                        android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", null).setView(imageView).create().show();
            }
        });

        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows no extra items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home icon acts as Back; no break is needed because this is the only case.
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);

        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("完成交易");

        // Icon and title are set before the parent's setup runs.
        super.setupActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 如果图片压缩失败
                if (!ImageHelper.saveCompressBitmap(photo)) {
                    Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                    return;
                }

                UploadHelper.upload(this, photo.getName(), photo, new ForgroundRequestListener<String[]>(this,
                        true, getString(R.string.common_please_wait)) {

                    @Override
                    public void onRequestResult(final String[] result) {
                        // The server's name for the upload, not the local file name, is what the
                        // sale record refers to.
                        String realName = result[0];
                        sellRecord.setFile(realName);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(SellEndActivity.this.mContext, "上传成功");
                                // The preview button shows a small thumbnail decoded at 40 by 40,
                                // while tapping it opens the full image.
                                Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 40, 40);
                                photoImageButton.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        }
    }
}
