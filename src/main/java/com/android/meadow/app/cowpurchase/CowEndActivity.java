/*
 * Loads every locally stored Cattle row into one PurchaseBatch when the screen opens and shows how
 * many there are. The photo button has the camera write into a fresh file; onActivityResult
 * compresses that file, uploads it, stores the returned name on the batch and shows a small
 * thumbnail. The confirm button sends the batch only once that name is set. On the server's answer
 * it clears the local rows, announces success on the EventBus and returns to the main screen. The
 * photo and purchaseBatch fields carry the state between these steps.
 */
package com.android.meadow.app.cowpurchase;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.app.DBHelper;
import com.android.meadow.app.Event.EvenSuccess;
import com.android.meadow.app.R;
import com.android.meadow.app.UploadHelper;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.PurchaseBatch;
import com.android.meadow.services.http.ForgroundRequestListener;
import com.android.meadow.util.ToastUtil;
import com.j256.ormlite.dao.Dao;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * End of a purchase: every cattle stored locally (ORM Cattle) goes out as one purchase batch with
 * an uploaded voucher photo. The local rows are cleared once the server has accepted the batch.
 */
public class CowEndActivity extends AppBaseActivity {
    private TextView countText;
    private ImageButton photoImageButton;
    /**
     * Replaced on each photo-button tap, before the camera starts; onActivityResult compresses and
     * uploads whatever file it points to then.
     */
    private File photo = null;
    /**
     * Gets its cattle and count in onCreate and its file name after an upload, and is sent as it
     * stands when confirm is tapped.
     */
    private PurchaseBatch purchaseBatch = new PurchaseBatch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cow_end);

        // Starts empty so that a failed query still leaves a usable list and the screen shows 0头.
        List<Cattle> cattles = new ArrayList<Cattle>();
        Dao<Cattle, Integer> dao = DBHelper.getDAO(getApplicationContext(), Cattle.class);
        try {
            cattles = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        purchaseBatch.setCattles(cattles);
        purchaseBatch.setCount(cattles.size());

        countText = (TextView) findViewById(R.id.cow_end_count);
        countText.setText(cattles.size() + "头");

        Button photoButton = (Button) findViewById(R.id.cow_end_photo_button);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the cache directory there is nowhere to put the photo, so no file is
                // made and the camera is not started.
                if (!new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE).exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }
                // Named by the current time in milliseconds, for example 1400000000000.png, so
                // each tap gets a new file.
                photo = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png");
                try {
                    // An IOException here is only printed; the camera is still started with this
                    // file.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full-size image into this file, so
                // onActivityResult reads the file and not the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        photoImageButton = (ImageButton) findViewById(R.id.cow_end_photo);
        photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Button confirmButton = (Button) findViewById(R.id.cow_end_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("rawtypes")
            @Override
            public void onClick(View v) {
                // The file is set only once the voucher photo has been uploaded.
                if (purchaseBatch.getFile() == null) {
                    Toast.makeText(getApplicationContext(), "请提交凭证照片", Toast.LENGTH_LONG).show();
                    return;
                }
                PurchaseHelper.purchaseBatch(getApplication(), purchaseBatch, new ForgroundRequestListener<Map>(
                        CowEndActivity.this, true, getString(R.string.common_please_wait)) {
                    @Override
                    public void onRequestResult(Map result) {
                        // Puts the database cleanup and navigation on the main thread, whichever
                        // thread delivers the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Dao<Cattle, Integer> cattleDao = DBHelper.getDAO(getApplicationContext(), Cattle.class);
                                try {
                                    // Deletes every stored Cattle row so the next purchase starts
                                    // from an empty list.
                                    cattleDao.delete(cattleDao.queryForAll());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EvenSuccess("购牛成功"));
                                backToMain();
                            }
                        });
                    }
                });
            }
        });

        setupActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture does nothing, so the batch keeps the file name of any earlier
        // upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (!ImageHelper.saveCompressBitmap(photo)) {
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }
            // The local file name is sent as the upload name.
            UploadHelper.upload(this, photo.getName(), photo, new ForgroundRequestListener<String[]>(
                    this, true, getString(R.string.common_please_wait)) {
                @Override
                public void onRequestResult(String[] result) {
                    // The first name the server gives back is kept as the voucher.
                    purchaseBatch.setFile(result[0]);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(mContext, "上传成功");
                            // A 40x40 request keeps sampling while both sides still halve to at
                            // least 40: a 1024x768 photo gets sample size 16 and decodes to 64x48.
                            Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 40, 40);
                            photoImageButton.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }

    /**
     * An empty menu; the action bar home icon is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getActionBar();
        bar.setHomeButtonEnabled(true);
        bar.setIcon(R.drawable.ad_icon_back);
        bar.setTitle("结束购牛");
        super.setupActionBar();
    }
}
