/*
 * Builds and submits a death or removal application for the animals stored locally under one task
 * id. onStart loads the task's animals from the DAO into a list. The select button starts the
 * camera, which writes into a new file. onActivityResult compresses that photo, queues a file for
 * upload and shows a thumbnail. The apply button uploads the queued files when there are any,
 * collects the returned paths and then posts the application. On success it deletes those animals
 * from the DAO and opens the finish screen; filePath is kept in the saved state so the camera's
 * target file survives recreation.
 */
package com.android.meadow.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.meadow.Constants;
import com.android.meadow.api.CattleApi;
import com.android.meadow.api.CommonAPI;
import com.android.meadow.app.Event.EventCattleBean;
import com.android.meadow.app.R;
import com.android.meadow.app.adapter.CattleImageAdapter;
import com.android.meadow.app.adapter.CattleListAdapter;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.common.AppBaseActivity;
import com.android.meadow.app.common.ImageHelper;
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

public class CattleDeathOrOutApplyActivity extends AppBaseActivity implements View.OnClickListener {
	private ScrollView scroll_view;
	private TextView cattleTotal_tv;
	private GridView grid_view;
	private CattleListAdapter cattleListAdapter;
	private CattleImageAdapter cattleImageAdapter;
	private String taskId;
	private ListView list_view;
	private EditText mark_et;
	/**
	 * Target file for the camera; it is rebuilt from filePath when the activity is recreated.
	 */
	private File photo = null;
	private List<File> photos = new ArrayList<File>();
	/**
	 * Maps of the form {"path": p} built from the upload response; they are added to every
	 * animal's photo list.
	 */
	private List<Map<String, Object>> photoIds = new ArrayList<>();
	private List<CattleBean> cattleList = new ArrayList<CattleBean>();
	private List<Bitmap> image_list;
	/**
	 * Files produced by PictureUtil.bitmapToPath; these are what gets uploaded, and an empty list
	 * means the application is sent without uploading.
	 */
	private List<File> temp = new ArrayList<>();
	/**
	 * 9 means a death application and 10 a removal; any other value leaves out the JSON "type" key
	 * and the title.
	 */
	private int Type;
	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the activity was recreated while the camera was open, photo is rebuilt from the saved
		// path so onActivityResult can still compress it.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
			if (filePath != null) {
				photo = new File(filePath);
			}
		}
		setContentView(R.layout.activity_cattle_daethandout_apply);
		taskId = getIntent().getStringExtra("task_id");
		Type = getIntent().getIntExtra("type", 0);
		image_list = new ArrayList<Bitmap>();
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		cattleTotal_tv = (TextView) findViewById(R.id.cattleTotal_tv);
		list_view = (ListView) findViewById(R.id.list_view);
		cattleListAdapter = new CattleListAdapter(this);
		list_view.setAdapter(cattleListAdapter);
		grid_view = (GridView) findViewById(R.id.grid_view);
		cattleImageAdapter = new CattleImageAdapter(this);
		grid_view.setAdapter(cattleImageAdapter);
		mark_et = (EditText) findViewById(R.id.mark_et);
		// Runs after Type is read, because the title depends on it.
		setupActionBar();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading on every onStart keeps the list, count and click handler in line with the DAO
		// whenever the screen comes back.
		cattleList = getAppContext().getDao().getTaskCattleList(taskId);
		cattleListAdapter.setDataSource(cattleList);
		// Fixes the list height to the full height of its rows so that every row is shown.
		setListViewHeight(list_view);
		cattleTotal_tv.setText(cattleList.size() + "头");
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CattleBean cattlebean = cattleList.get(position);
				// The tapped bean goes to the detail screen as a sticky event, and its rfid goes
				// as an extra.
				EventBus.getDefault().postSticky(new EventCattleBean(cattlebean));
				Intent intent = new Intent();
				intent.setClass(CattleDeathOrOutApplyActivity.this, CattleDetailInfoActivity.class);
				intent.putExtra("rfid", cattlebean.rfid);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id){
		case R.id.select_layout:
			// With no cache directory, the photo file can't be created, so the capture is
			// abandoned with a toast.
			if (!new File(Constants.ImageLoader.IMAGE_ENGINE_CACHE).exists()) {
				ToastUtil.show(getBaseContext(), "请先安装好SD卡");
				return;
			}
			// Names the file after the current time in milliseconds plus ".png". An IOException
			// from createNewFile is only logged, and the camera is still started.
			filePath = Constants.ImageLoader.IMAGE_ENGINE_CACHE + new Date().getTime() + ".png";
			photo = new File(filePath);
			try {
				photo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			// 6537 is the request code that onActivityResult matches.
			startActivityForResult(intent, 6537);
			break;
		case R.id.apply_btn:
			// With no queued photos the application is sent at once; otherwise it is sent from the
			// upload callback.
			if (temp.isEmpty())
				CattleDeathApply();
			else
				upCattlDeathPhotos();
			break;
		}
	}

	/**
	 * Uploads the queued files. Each returned path is added to photoIds as {"path": p}, and
	 * CattleDeathApply then runs on the UI thread.
	 */
	private void upCattlDeathPhotos() {
		CommonAPI.upload(this, temp, new DialogCallback<LzyResponse<String[]>>(this, true) {
			@Override
			public void onSuccess(LzyResponse<String[]> stringLzyResponse, Call call, Response response) {
				for (int i = 0; i < stringLzyResponse.info.length; i++) {
					Map<String, Object> map = new HashMap<>();
					map.put("path", stringLzyResponse.info[i]);
					photoIds.add(map);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CattleDeathApply();
					}
				});
			}
		});
	}

	/**
	 * Sends one entry per animal in cattleList. Each entry's photos come from that bean's
	 * comma-separated paths field, followed by the uploaded paths in photoIds.
	 */
	private void CattleDeathApply() {
		List<Map<String, Object>> cattles = new ArrayList<>();
		Map<String, Object> json = new HashMap<>();
		// Type 9 is sent as "01" and type 10 as "02".
		if (Type == 9)
			json.put("type", "01");
		else if (Type == 10)
			json.put("type", "02");
		json.put("applycode", taskId);
		for (int i = 0; i < cattleList.size(); i++) {
			Map<String, Object> cattle = new HashMap<>();
			CattleBean bean = cattleList.get(i);
			cattle.put("cattleid", bean.cattleid);
			cattle.put("rfid", bean.rfid);
			cattle.put("deathCause", bean.deathCause);
			cattle.put("remark", bean.remark);
			// "a.jpg,b.jpg" gives two photo entries; an empty string gives one entry with an empty
			// path.
			String[] paths = bean.paths.split(",");
			List<Map<String, Object>> photoList = new ArrayList<>();
			for (String temp : paths) {
				Map<String, Object> map = new HashMap<>();
				map.put("path", temp);
				photoList.add(map);
			}
			// Every animal gets the same uploaded maps. With 3 animals and 2 uploads, each entry
			// ends with the same 2 paths.
			photoList.addAll(photoIds);
			cattle.put("photos", photoList);
			cattles.add(cattle);
		}
		json.put("cattles", cattles);
		// Clearing is possible here because addAll copied the map references into each photoList,
		// so the entries already built keep their paths.
		photoIds.clear();
		CattleApi.cattleApiApiDeathOrOutApplyforNew("cattleApiApiDeathOrOutApplyforNew", json,
				new DialogCallback<LzyResponse<String>>(this, true) {
					@Override
					public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(CattleDeathOrOutApplyActivity.this, "申请成功");
								// Deleting each submitted rfid removes these animals from the
								// task's local list.
								for (int i = 0; i < cattleList.size(); i++) {
									CattleBean bean = cattleList.get(i);
									getAppContext().getDao().deleteCattle(bean.rfid);
								}
								Intent intent = new Intent(mContext, CattleDeathApplyFinishActivity.class);
								startActivity(intent);
							}
						});
					}
				});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path so onCreate can rebuild photo after recreation.
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6537 && resultCode == RESULT_OK) {
			// Compresses the captured file in place; on failure a toast is shown and nothing is
			// queued or shown.
			boolean isSuccess = ImageHelper.saveCompressBitmap(photo);
			if (isSuccess) {
				Bitmap photoBitmap = ImageHelper.decodeSmallBitmapFromFile(photo.toString(), 120, 100);
				photos.add(photo);
                String path = null;
                try {
                    // The thumbnail is added only when the file to upload was added too, so the
                    // grid shows just the photos that are sent.
                    path = PictureUtil.bitmapToPath(filePath);
					temp.add(new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
                    return;
                }
                image_list.add(photoBitmap);
				cattleImageAdapter.setDataSource(image_list);
				// Grows the grid to fit the new thumbnail row.
				setGridViewHeight(grid_view);
			} else {
				Toast.makeText(getApplicationContext(), "图片压缩失败，请重新拍照！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Measures each row with an unspecified size spec and adds dividers between rows. For example,
	 * 3 rows of 80px with a 2px divider give 240 + 2*2 = 244; an empty adapter gives 0.
	 */
	public void setListViewHeight(ListView lv) {
		ListAdapter la = lv.getAdapter();
		if (la == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < la.getCount(); i++) {
			View listItem = la.getView(i, null, lv);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); 
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight + (lv.getDividerHeight() * Math.max(la.getCount() - 1, 0));
		lv.setLayoutParams(params);
	}

	/**
	 * Measures only the first item of each row, stepping by the column count. For example, 5 items
	 * in 3 columns measure items 0 and 3, which is two rows; no spacing is added.
	 */
	public void setGridViewHeight(GridView lv) {
		ListAdapter la = lv.getAdapter();
		if (la == null) {
			return;
		}
		int row = lv.getNumColumns();
		int totalHeight = 0;
		for (int i = 0; i < la.getCount(); i += row) {
			View listItem = la.getView(i, null, lv);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight;
		lv.setLayoutParams(params);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ad_icon_back);
		// Type 9 gets the death title, 10 the removal title, and any other value leaves the title
		// unchanged.
		switch (Type) {
		case 9:
			actionBar.setTitle("牛死亡申请");
			break;
		case 10:
			actionBar.setTitle("牛淘汰申请");
			break;
		default:
			break;
		}
		super.setupActionBar();
	}
}
