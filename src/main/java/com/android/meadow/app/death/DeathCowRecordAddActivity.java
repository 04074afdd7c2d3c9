/*
 * Collects a death record for one animal and submits it. The rfid comes from the DETAIL_CATTLE
 * extra, the reason from a single-choice dialog over the demise reasons, and the photo from the
 * camera. onActivityResult compresses and uploads the photo, and only the name the server returns
 * is stored on deathRecord. The confirm button checks that a reason and an uploaded photo exist,
 * copies the record into a Demise, sends it through CattleApi and opens the success screen.
 * filePath and photo link the camera launch, its result and the preview. selectedIndex links the
 * dialog to the confirm step.
 */
package com.android.meadow.app.death;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.DictionaryHelper;
import com.android.meadow.app.R;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.cure.PhotoItemSelectedListAdapter;
import com.android.meadow.app.data.DeathRecord;
import com.android.meadow.app.data.Demise;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.Dictionary;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DeathCowRecordAddActivity extends AppBaseActivity {

    private Button btnConfirm = null;

	/**
	 * The confirm step casts entries to Dictionary to read their id, so the helper must return
	 * Dictionary items. selectedIndex indexes this array.
	 */
	private CharSequence[] DEATH_REASON = DictionaryHelper.get().getDemiseReason();
    /**
     * This is the committed reason index. It starts at 0, so the dialog preselects the first entry
     * until the user confirms another.
     */
    private int selectedIndex = 0;

    /**
     * A new record is built in each onCreate. It gathers rfid, uploaded photo name, reason id and
     * comment before they are copied into a Demise.
     */
    private DeathRecord deathRecord;

    private TextView deathReason;

    private View deathReasonLayout;

    private EditText comment;

    private ImageButton photoImageButton;

    private static PhotoItemSelectedListAdapter photoAdapter;

    /**
     * Path of the latest camera target file. It is kept across recreation through
     * onSaveInstanceState so that onActivityResult can still find it.
     */
    private String filePath;

    /**
     * File for filePath. It stays null until a photo is started, and then the preview button does
     * nothing.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets back the path saved in onSaveInstanceState, so a pending
        // camera result still maps to its file.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }
        this.setContentView(R.layout.activity_death_record_add);

        deathRecord = new DeathRecord();

        DetailCattle detailCattle = (DetailCattle) getIntent().getSerializableExtra("DETAIL_CATTLE");
        // Without the extra, the rfid stays unset on the record.
        if (detailCattle != null) {
            deathRecord.setRfId(detailCattle.getRfid());
        }

        deathReason = (TextView) this.findViewById(R.id.death_record_add_text_death_reason);
        comment = (EditText) this.findViewById(R.id.death_record_add_comment);

        deathReasonLayout = (View) this.findViewById(R.id.death_record_add_layout_death_reason);
        deathReasonLayout.setOnClickListener(new View.OnClickListener() {

            // Holds the pick while the dialog is open, so tapping a row does not change
            // selectedIndex until 确定 is pressed.
            private int tempSelect = 0;

            @Override
            public void onClick(View v) {
                // Reset to the committed index on every open. For example, with 2 committed, if
                // the user taps 4 and then cancels, selectedIndex stays 2 and the next open starts
                // at 2.
                tempSelect = selectedIndex;
                AlertDialog dialog = new AlertDialog.Builder(DeathCowRecordAddActivity.this)
                        .setTitle("请选择")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                selectedIndex = tempSelect;
                                deathReason.setText(DEATH_REASON[selectedIndex]);
                                Toast.makeText(DeathCowRecordAddActivity.this, DEATH_REASON[selectedIndex], Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setSingleChoiceItems(DEATH_REASON, selectedIndex,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        tempSelect = which;
                                    }
                                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // nothing to do
                            }
                        }).create();
                dialog.show();
            }
        });

        btnConfirm = (Button) this.findViewById(R.id.death_btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason must be picked. A label that is empty or reads "请选择" blocks the submit.
                if ("".equals(deathReason.getText().toString().trim()) || "请选择".equals(deathReason.getText().toString().trim())) {
                    deathReason.clearFocus();
                    deathReason.requestFocus();
                    Toast.makeText(getApplicationContext(), "请选择死亡原因！", Toast.LENGTH_LONG).show();
                    return;
                }

                // The photo field holds the server's name for the uploaded image and is set only
                // after a successful upload, so taking a picture is not enough on its own.
                if (deathRecord.getPhoto() == null || "".equals(deathRecord.getPhoto())) {
                    Toast.makeText(getApplicationContext(), "请拍照！", Toast.LENGTH_LONG).show();
                    return;
                }

                // Stores the Dictionary id, not the shown text.
                deathRecord.setDeathReason(((Dictionary)DEATH_REASON[selectedIndex]).getId());

                deathRecord.setComment(comment.getText().toString());

                Demise demise = new Demise();
                demise.setRfid(deathRecord.getRfId());
                demise.setReason(deathRecord.getDeathReason());
                demise.setPhoto(deathRecord.getPhoto());
                demise.setRemark(deathRecord.getComment());

                // On success, the success screen is opened on the UI thread; this form is not
                // finished, so it stays in the back stack.
                CattleApi.cattelApiCattleDeathApply(DeathCowRecordAddActivity.this, demise, new DialogCallback<LzyResponse<String>>(DeathCowRecordAddActivity.this, true) {
                    @Override
                    public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(DeathCowRecordAddActivity.this, DeathCowRecordAddSucceedActivity.class);
                                startActivity(intent);
                            }

                        });
                    }
                });

            }
        });

        Button takePhoto = (Button) this.findViewById(R.id.death_record_add_btn_take_photo);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera output goes into the image cache folder. If that folder is missing,
                // the user is asked to insert an SD card and no file is made.
                if (!new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE).exists()) {
                    ToastUtil.show(getBaseContext(), "请先安装好SD卡");
                    return;
                }
                // A millisecond timestamp gives each shot a new name of the form
                // <cache><millis>.png.
                filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
                photo = new File(filePath);
                try {
                    // The file is created empty up front. A failure is only logged, and the camera
                    // is still launched.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                // onActivityResult checks for request code 1.
                startActivityForResult(intent, 1);
            }
        });
        photoImageButton = (ImageButton) this.findViewById(R.id.death_btn_photo);
        photoImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to preview before the first photo has been started.
                if (photo == null) {
                    return;
                }
                ImageView iv = new ImageView(DeathCowRecordAddActivity.this);
                // Shows the whole file in a dialog, unlike the 40x40 thumbnail on the button.
                iv.setImageBitmap(ImageHelper.createImage(photo.toString()));
                AlertDialog dialog = new AlertDialog.Builder(DeathCowRecordAddActivity.this)
                        .setTitle("死亡照片")
                        .setIcon(android.R.drawable.ic_menu_more)
                        .setPositiveButton("确定", null)
                        .setView(iv)
                        .create();
                dialog.show();
            }
        });

        this.setupActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Home, the back icon set in setupActionBar, closes the form. Every item reports as
            // handled.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("死亡记录填写");

        super.setupActionBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can rebuild photo after recreation.
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the camera call and -1 is Activity.RESULT_OK, so a cancelled shot leaves
        // the record unchanged.
        if (requestCode == 1 && resultCode == -1) {
            // If saveCompressBitmap reports failure, nothing is uploaded and the user is asked to
            // shoot again.
            if (!ImageHelper.saveCompressBitmap(photo)) {
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }

            List<File> files = new ArrayList<>();
            // Only the latest shot, found through filePath, is uploaded.
            files.add(new File(filePath));
            CommonAPI.upload(this, files, new DialogCallback<LzyResponse<String[]>>(this, true) {
                @Override
                public void onSuccess(LzyResponse<String[]> body, Call call, Response response) {
                    // Only the first returned name is kept, and a new upload replaces the earlier
                    // photo on the record. A missing or empty list shows the server message
                    // instead.
                    if (body.info != null && body.info.length > 0) {
                        final String img = body.info[0];
                        deathRecord.setPhoto(img);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(mContext, "上传成功");
                                // The thumbnail is set only after a successful upload, so the
                                // button reflects the photo the record will send.
                                Bitmap bitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 40, 40);
                                photoImageButton.setImageBitmap(bitmap);
                            }

                        });
                    } else {
                        ToastUtil.show(mContext, body.message);
                    }
                }
            });
        }
    }

    /**
     * Adds no menu items; the action bar carries only the home icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
