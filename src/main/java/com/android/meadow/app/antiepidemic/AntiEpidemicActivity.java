/*
 * Collects the vaccines, photos and remark of an anti-epidemic record before the cattle are
 * scanned. The vaccines live in the local DAO list, so onStart reloads them each time the form
 * returns to the front; photos come back from the camera through onActivityResult and go into
 * photoAdapter. The path of the photo in progress survives recreation through onSaveInstanceState.
 * Save checks that there is at least one vaccine and one photo, stores the record, then opens the
 * scan. Both ListViews sit inside the form and are given their full content height by
 * setListViewHeight.
 */
package com.android.meadow.app.antiepidemic;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.app.R;
import com.android.meadow.app.activity.AddAntiEpidemicDrugActivity;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
import com.android.meadow.app.cure.PhotoItemSelectedListAdapter;
import com.android.meadow.util.PictureUtil;
import com.android.meadow.util.SysUtils;
import com.android.meadow.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Anti-epidemic (vaccination / deworming) form, tile 7: the vaccines with their doses (kept in the
 * local vaccine list by AddAntiEpidemicDrugActivity), photos and a remark. "保存" stores the record
 * under "ANTI_EPIDEMIC" and opens the scan for the cattle treated.
 */
public class AntiEpidemicActivity extends AppBaseActivity {
    /**
     * Divider above the selected vaccines; VaccineItemSelectedListAdapter hides it when the last
     * vaccine is removed.
     */
    public View mListLine;
    /**
     * Divider above the photos; PhotoItemSelectedListAdapter hides it when the last photo is
     * removed.
     */
    public View mPhotoListLine;
    private ListView mListView;
    private ListView mPhotoListView;
    private VaccineItemSelectedListAdapter adapter;
    private PhotoItemSelectedListAdapter photoAdapter;
    private EditText comment;
    private File photo;
    private String filePath;
    private AntiEpidemicRecord antiEpidemicRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_epidemic);
        setupActionBar();
        // The camera can cause this activity to be recreated; restoring filePath and photo lets
        // onActivityResult still find the file being written.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath");
            if (filePath != null) {
                photo = new File(filePath);
            }
        }

        mListView = (ListView) findViewById(R.id.anti_epidemic_vaccine_selected_list_view);
        mListLine = findViewById(R.id.anti_epidemic_vaccine_selected_list_line);
        adapter = new VaccineItemSelectedListAdapter(this, "AntiEpidemicActivity");
        mListView.setAdapter(adapter);

        mPhotoListView = (ListView) findViewById(R.id.anti_epidemic_photo_selected_list_view);
        mPhotoListLine = findViewById(R.id.anti_epidemic_photo_selected_list_line);
        photoAdapter = new PhotoItemSelectedListAdapter(this);
        mPhotoListView.setAdapter(photoAdapter);
        // The photo list and its divider stay hidden until the first photo is added.
        mPhotoListView.setVisibility(View.GONE);
        mPhotoListLine.setVisibility(View.GONE);

        comment = (EditText) findViewById(R.id.anti_epidemic_edit_comment);
        // The remark is capped at 50 characters.
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        findViewById(R.id.anti_epidemic_layout_vaccine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result; onStart picks up whatever vaccines were added.
                startActivity(new Intent(AntiEpidemicActivity.this, AddAntiEpidemicDrugActivity.class));
            }
        });

        findViewById(R.id.anti_epidemic_layout_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
            }
        });

        Button save = (Button) findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkInput()) {
                    return;
                }
                // The scan's confirm list reads the record back from "ANTI_EPIDEMIC".
                collectData();
                startActivity(new Intent(AntiEpidemicActivity.this, AntiEpidemicRFIDScanActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The vaccines added on AddAntiEpidemicDrugActivity are read back from the local list.
        List<VaccineItem> list = getAppContext().getDao().getVaccineList();
        adapter.setVaccineItemList(list);
        adapter.notifyDataSetChanged();
        // An empty list is hidden together with its divider, and both are shown again once a
        // vaccine exists.
        if (list.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mListLine.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mListLine.setVisibility(View.VISIBLE);
        }
        // The list's height is set explicitly, so it must be measured again after its data
        // changes.
        setListViewHeight(mListView);
    }

    private boolean checkInput() {
        // Vaccines are checked before photos, so only the first missing item is reported.
        if (adapter.getVaccineItemList().isEmpty()) {
            ToastUtil.show(mContext, "请添加疫苗！");
            return false;
        }
        if (photoAdapter.getFilePath().isEmpty()) {
            ToastUtil.show(mContext, "请拍摄照片！");
            return false;
        }
        return true;
    }

    /**
     * Builds the record from the form and replaces the copy stored under "ANTI_EPIDEMIC".
     */
    private void collectData() {
        antiEpidemicRecord = new AntiEpidemicRecord();
        // A new ArrayList, so the record's list no longer follows later changes to the adapter's
        // list; the VaccineItem objects themselves are shared.
        antiEpidemicRecord.setVaccines(new ArrayList<VaccineItem>(adapter.getVaccineItemList()));
        antiEpidemicRecord.setRemark(comment.getText().toString());
        List<File> fileList = new ArrayList<>();
        for (String path : photoAdapter.getFilePath()) {
            fileList.add(new File(path));
        }
        antiEpidemicRecord.setFileList(fileList);
        SysUtils.deleteObj("ANTI_EPIDEMIC");
        SysUtils.saveObj("ANTI_EPIDEMIC", antiEpidemicRecord);
    }

    /**
     * Takes a photo with the camera into a new file in the image cache directory.
     */
    private void photo() {
        // The cache directory is not created here; if it is absent no photo can be taken.
        File dir = new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE);
        if (!dir.exists()) {
            ToastUtil.show(getBaseContext(), "请先安装好SD卡");
            return;
        }
        // Named by the current time in milliseconds, so each shot gets its own file.
        filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
        photo = new File(filePath);
        try {
            // An empty file is created for the camera to write into; an IOException is only
            // printed and the camera still starts.
            photo.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image into the file, so onActivityResult reads
        // the file rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // filePath is null until a photo is started; onCreate checks for that before rebuilding
        // the File.
        outState.putString("filePath", filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled camera leaves the form unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The photo is compressed in its own file; on failure it is not added and the user is
            // asked to shoot again.
            if (!ImageHelper.saveCompressBitmap(photo)) {
                Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                return;
            }
            String path;
            try {
                // The path added to the adapter is the one PictureUtil.bitmapToPath returns, not
                // filePath itself; if that throws, the photo is dropped.
                path = PictureUtil.bitmapToPath(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The file and its path are added together, as the adapter keeps the two lists parallel.
            photoAdapter.addFilePath(path);
            photoAdapter.add(photo);
            photoAdapter.notifyDataSetChanged();
            mPhotoListView.setVisibility(View.VISIBLE);
            mPhotoListLine.setVisibility(View.VISIBLE);
            // The photo list grows by one row, so its height is set again.
            setListViewHeight(mPhotoListView);
        }
    }

    /**
     * Sizes the list to show every row: the row heights plus the dividers between them.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Passing null as convertView makes the adapter build a fresh row for each position, so
        // every row is measured on its own.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) gives both dimensions an unspecified spec, so each row takes its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 60 px with a 2 px divider give 180 + 2 × 2 = 184 px; an empty list gives
        // max(-1, 0) = 0 dividers and a height of 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu enabled without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closing with the home icon leaves the local vaccine list and any stored record as they
        // are.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.ad_icon_back);
        actionBar.setTitle("防疫");
        super.setupActionBar();
    }
}
